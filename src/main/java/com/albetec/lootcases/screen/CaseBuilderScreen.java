/*
 * Edits a CaseBuilderState on the client. It covers a display name and its derived id, per-rarity
 * weights with live percentages, a sprite chosen as a shape plus a colour, a quality, a stack
 * size, and one item pool per rarity shown as a scrollable grid. computeLayout fills the geometry
 * fields from the screen size and the current toggles, buildWidgets creates every input from those
 * fields, and most clicks change state and call rebuild, which repeats both steps. Text inputs
 * write straight into the shared state through responders. The grid, colour dots, section headers
 * and overwrite dialog are drawn by hand in the render method and hit-tested in the click handler
 * with the same geometry. Saving checks the state and sends state.toPacket(false) through
 * LootCasePacket; after showOverwriteConfirm, a dialog takes over drawing and clicks until Yes
 * resends state.toPacket(true) or No dismisses it.
 */
package com.albetec.lootcases.screen;

import com.albetec.lootcases.custom.CaseBuilderState;
import com.albetec.lootcases.init.ItemInit;
import com.albetec.lootcases.rarity.RaritySystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * In-game visual case builder.
 *
 * "+ From Inventory" opens a second screen with the player's inventory to
 * pick items into the active rarity. "+ By ID" adds a row to type the item id
 * and quantity directly.
 */
public class CaseBuilderScreen extends Screen {

    /**
     * The same instance is handed to InventoryPickerScreen, and every responder and button writes
     * into it directly, so edits survive rebuild even though rebuild recreates all widgets from
     * this object.
     */
    private final CaseBuilderState state;

    private EditBox nameBox;
    private EditBox idBox;
    private EditBox addIdBox;
    private EditBox addCountBox;

    /**
     * The rarity whose pool the grid shows, whose button gets the white outline, and which By ID
     * adds go to; changing it resets the scroll to the top.
     */
    private RaritySystem.CaseRarity activeTab = RaritySystem.CaseRarity.NORMAL;
    /**
     * Also moves the layout: computeLayout lifts the add buttons by 24 pixels while this is true
     * to make room for the id row, so it must be set before computeLayout runs.
     */
    private boolean addByIdRowVisible = false;

    /* ---- collapsed sections state ---- */
    private boolean idManuallyEdited = false; // true once the ID was edited by hand (the name no longer overwrites it)
    private boolean propsCollapsed      = false; // Props starts expanded (shows the weights)
    private boolean calidadesCollapsed  = false; // Calidades starts expanded (shows the letters + items)

    // Overwrite confirmation state: when non-null, screen shows a 2-option overlay.
    private String pendingOverwriteId = null;

    /**
     * Cycle order for the quality button; nextQuality steps through it and wraps, and any value
     * not listed counts as the first entry.
     */
    private static final String[] QUALITY_ORDER = {"common", "uncommon", "rare", "epic"};

    /** Total de formas (sprites de caja en el resource pack). */
    private static final int FORMAS = 24;
    /** Nombre de cada color. */
    private static final String[] COLOR_NAMES = { "naranja", "amarillo", "rojo", "morado", "azul", "verde" };
    /** Color de cada punto del selector (ARGB), en el mismo orden que COLOR_NAMES. */
    private static final int[] COLOR_SWATCH = {
            0xFFFF8C00, 0xFFFFD700, 0xFFE62020, 0xFF9B30D9, 0xFF2070E0, 0xFF33B84C
    };
    /** Tamaño del punto selector y separación entre puntos. */
    private static final int SWATCH_SIZE = 10;
    /**
     * Layout, drawing and hit-testing all compute a dot's x as swatchStartX + i * (SWATCH_SIZE +
     * SWATCH_GAP), so changing either constant moves all three together.
     */
    private static final int SWATCH_GAP  = 4;

    /** Letras para los botones de rareza (mismo orden que CaseRarity). */
    private static final String[] RARITY_LETTERS = {"N", "R", "E", "L", "M"};
    /**
     * With rarityBtnW of 40, the five buttons sit 45 pixels apart, so the last ends at rightX + 4
     * * 45 + 40 = rightX + 220, exactly RIGHT_COL_W.
     */
    private static final int RARITY_BTN_H   = 20;
    private static final int RARITY_BTN_GAP = 5;

    /* ---- layout geometry (computed in computeLayout) ----
     * Three-column layout: left = name + weights, center = preview + quality + stack size,
     * right = ID + rarity pools. */
    private static final int MARGIN        = 20;
    private static final int COL_GAP       = 16;
    private static final int LEFT_COL_W    = 190;
    private static final int RIGHT_COL_W   = 220;
    private static final int WEIGHT_ROW_H  = 38;
    private static final int HEADER_H      = 14;
    private static final int CELL_SIZE     = 24; // 16px icon + 4px padding on each side
    private static final int CELL_GAP      = 4;

    /**
     * Kept within 0..itemMaxScrollRows: computeLayout clamps it on every rebuild, so removing
     * items never leaves it past the last page.
     */
    private int scrollOffset         = 0; // first visible row index in the rarity item grid

    /**
     * Every field from here down is recomputed by computeLayout from the screen size and the
     * toggles, and read by buildWidgets, render and the mouse handlers; none holds a usable value
     * until computeLayout has run once.
     */
    private int contentX, contentW;
    private int cx;
    private int leftX;
    private int rightX;
    private int centerX, centerW;
    private int midCx; // center of the center column (use for sprite/quality/stack size)

    private int titleY;
    private int formY;
    private int propsHeaderY;
    private int weightsStartY;
    private int calidadesHeaderY;
    private int rarityBtnY, rarityBtnW;
    private int spriteY;
    private int qualityBtnY;
    private int stackSizeY;
    private int swatchY, swatchStartX;
    private int itemsX, itemsY, itemsW, itemCols, itemVisibleRows;
    private int itemMaxScrollRows;
    private int bottomY;
    private int addY, idRowY;
    private int addRowX, bottomRowX;

    /* ---- overwrite modal geometry ---- */
    private static final int MODAL_BOX_W = 280;
    private static final int MODAL_BOX_H = 90;
    private static final int MODAL_BTN_W = 80;
    private static final int MODAL_BTN_H = 20;
    private static final int MODAL_BTN_GAP = 20;

    /**
     * Starts from a fresh CaseBuilderState.
     */
    public CaseBuilderScreen() {
        this(new CaseBuilderState());
    }

    /**
     * Uses the given state as is, so a caller can open the builder on state it already holds.
     */
    public CaseBuilderScreen(CaseBuilderState state) {
        super(Component.m_237113_("Create Custom Case"));
        this.state = state;
    }

    /**
     * Layout comes first because every widget position in buildWidgets is read from the fields
     * computeLayout sets.
     */
    @Override
    protected void m_7856_() {
        computeLayout();
        buildWidgets();
    }

    /** Recomputes the layout and recreates all widgets. */
    public void rebuild() {
        // Called after almost every click, so scroll bounds, the add row position and widget text
        // such as the quality label and the tooltip item counts reflect the current state.
        computeLayout();
        this.m_169413_();
        buildWidgets();
    }

    /* ------------------------------------------------------------------ */
    /*  Layout math                                                        */
    /* ------------------------------------------------------------------ */

    private void computeLayout() {
        // Worked example for an f_96543_ of 640: contentW 600, cx 320, leftX 20, rightX 400,
        // centerX 226, centerW 158 and midCx 305.
        contentX = MARGIN;
        contentW = this.f_96543_ - MARGIN * 2;
        cx       = this.f_96543_ / 2;

        /* ---- 3 columns side by side ---- */
        leftX     = contentX;
        // The left and right columns are pinned to the edges and the centre column takes what is
        // left between them, so centerW shrinks with f_96543_ and reaches 0 at 482.
        rightX    = contentX + contentW - RIGHT_COL_W;
        centerX   = leftX + LEFT_COL_W + COL_GAP;
        centerW   = rightX - COL_GAP - centerX;
        midCx     = centerX + centerW / 2;

        titleY = 8;
        formY  = 34;

        propsHeaderY  = formY + 30;
        weightsStartY = propsHeaderY + HEADER_H + 8;

        /* ---- center column (preview + arrow + quality + color + size) ---- */
        spriteY    = formY + 28;
        // Centre column stack, all offsets from formY (34): sprite at 62, colour dots at 118,
        // quality button at 140, stack size at 160.
        int colorRowY = spriteY + 56;
        qualityBtnY   = colorRowY + 22;
        stackSizeY    = qualityBtnY + 20;

        swatchY       = colorRowY;
        // Centrar los 6 puntos selectores en la columna central.
        int totalSwatchW = COLOR_NAMES.length * SWATCH_SIZE
                + (COLOR_NAMES.length - 1) * SWATCH_GAP;
        // Six dots of 10 with five gaps of 4 give 80 pixels, so the dots start 40 to the left of
        // midCx.
        swatchStartX  = midCx - totalSwatchW / 2;

        /* ---- right column (rarity pool, only active rarity items) ---- */
        calidadesHeaderY = formY + 30;
        rarityBtnY       = calidadesHeaderY + HEADER_H + 6;
        rarityBtnW  = 40;

        // Rows are anchored to the bottom: with an f_96544_ of 360, bottomY is 334 and addY is
        // 310, or 286 when the id row is shown, which puts idRowY at 308, just above the Save row.
        bottomY  = this.f_96544_ - 26;
        addY     = bottomY - 24 - (addByIdRowVisible ? 24 : 0);
        idRowY   = addY + 22;

        int addRowW = 270;
        addRowX = cx - addRowW / 2;
        int bottomRowW = 250;
        bottomRowX = addRowX + (addRowW - bottomRowW) / 2;

        itemsX       = rightX;                           // right column, no shift needed
        itemsW       = RIGHT_COL_W;
        itemsY       = rarityBtnY + RARITY_BTN_H + 16;   // below rarity buttons + padding
        // At least one column; 220 / 28 gives 7 columns, using 196 of the 220 pixels.
        itemCols     = Math.max(1, itemsW / (CELL_SIZE + CELL_GAP));
        // +6 dejando hueco entre el panel de items del pool y las "+ From Inventory/By ID"
        int listBottomLimit = addY - 6;
        int availableH      = listBottomLimit - itemsY;
        // Rows fill from itemsY (rarityBtnY + 36, so 120) down to 6 pixels above the add buttons;
        // with addY at 310 that is 184 pixels, or 6 rows of 28, and opening the id row lowers the
        // count.
        itemVisibleRows     = Math.max(1, availableH / (CELL_SIZE + CELL_GAP));

        // Clamp scroll offset whenever list size/tab changes
        int totalItems        = state.pools.get(activeTab).size();
        // Even an empty pool counts as one row. Example: 15 items in 7 columns make 3 rows; with 2
        // visible rows itemMaxScrollRows is 1, and an older offset of 5 is clamped to 1.
        int totalRows         = Math.max(1, (int) Math.ceil((float) totalItems / itemCols));
        itemMaxScrollRows     = Math.max(0, totalRows - itemVisibleRows);
        scrollOffset          = Math.max(0, Math.min(itemMaxScrollRows, scrollOffset));
    }

    private void buildWidgets() {
        /* ---- LEFT COLUMN: Name + weights ---- */

        // Name (left column, 190px wide)
        nameBox = new EditBox(this.f_96547_, leftX, formY, LEFT_COL_W, 16, Component.m_237113_("Name"));
        nameBox.m_94144_(state.displayName);
        // Until the ID has been edited by hand, each name change rewrites state.id with the
        // sanitized name and pushes it into idBox; the null check covers the time before idBox is
        // first created.
        nameBox.m_94151_(v -> {
            state.displayName = v;
            if (!idManuallyEdited) {
                state.id = sanitizeId(v);
                if (idBox != null) idBox.m_94144_(state.id);
            }
        });
        this.m_142416_(nameBox);

        // ID (right column, x = rightX, width 220)
        idBox = new EditBox(this.f_96547_, rightX, formY, RIGHT_COL_W, 16, Component.m_237113_("ID"));
        idBox.m_94144_(state.id);
        // Any value that differs from state.id marks the ID as hand-edited, and nothing here
        // clears that mark, so the name box stops overwriting it for the life of this screen. The
        // box keeps the typed text while state.id stores the sanitized form, so "My-Case" is
        // stored as "my_case".
        idBox.m_94151_(v -> {
            // Values pushed from the name box match state.id and do not count as manual edits.
            if (!v.equals(state.id)) idManuallyEdited = true;
            state.id = sanitizeId(v);
        });
        this.m_142416_(idBox);

        // Collapsible Props panel: weights (positioned in left column)
        if (!propsCollapsed) {
            // One weight box per rarity, stacked by ordinal 38 pixels apart; render draws the
            // label at rowY and the percentage at rowY + 14 on the same rows, so both loops must
            // use the same row formula.
            for (RaritySystem.CaseRarity r : RaritySystem.CaseRarity.values()) {
                int idx = r.ordinal();
                int rowY = weightsStartY + idx * WEIGHT_ROW_H;
                numberBox(leftX, rowY + 10, 70, state.weights.get(r), v -> state.weights.put(r, v));
            }
        }

        /* ---- CENTER COLUMN: sprite arrows + quality + stack size ---- */
        // Arrows around the sprite preview (centered)
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> {
            // Shape wraps at both ends: "<" from shape 1 goes to FORMAS (24) and ">" from 24 goes
            // to 1, while setForma keeps the colour part of spriteIndex.
            setForma(getForma() <= 1 ? FORMAS : getForma() - 1);
            rebuild();
        }).m_252987_(midCx - 90, spriteY, 20, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> {
            setForma(getForma() >= FORMAS ? 1 : getForma() + 1);
            rebuild();
        }).m_252987_(midCx + 70, spriteY, 20, 20).m_253136_());

        // Case quality (centered)
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("Case quality: " + qualityLabel(state.quality)),
                b -> { state.quality = nextQuality(state.quality); rebuild(); }
        ).m_252987_(midCx - 80, qualityBtnY, 160, 16).m_253136_());

        // Stack size: right of the "Stack size" label in the center column
        numberBox(midCx + 10, stackSizeY, 50, state.stackSize, v -> state.stackSize = Math.max(1, Math.min(64, v)));

        /* ---- RIGHT COLUMN: rarity tabs ---- */

        // Collapsible Calidades panel: one button per rarity; the active one is edited
        if (!calidadesCollapsed) {
            // Buttons are placed by index in the values() order, and RARITY_LETTERS is read with
            // the same i, so its entries must stay in CaseRarity order.
            RaritySystem.CaseRarity[] rarities = RaritySystem.CaseRarity.values();
            for (int i = 0; i < rarities.length; i++) {
                RaritySystem.CaseRarity r = rarities[i];
                int bx = rarityBtnX(i);
                // Drops the alpha byte from the rarity colour before it is used as a text colour.
                int rgb = RaritySystem.getRarityColor(r) & 0x00FFFFFF;
                Component label = Component.m_237113_(RARITY_LETTERS[i])
                        .m_130938_(style -> style.m_131148_(TextColor.m_131266_(rgb)));
                // Switching rarity also closes the By ID row and scrolls to the top, because the
                // old offset may not fit the new pool.
                Button btn = Button.m_253074_(label, b -> {
                    activeTab = r;
                    addByIdRowVisible = false;
                    scrollOffset = 0;
                    rebuild();
                }).m_252987_(bx, rarityBtnY, rarityBtnW, RARITY_BTN_H).m_253136_();
                // Tooltip con el nombre completo de la rareza y cuantos items contiene.
                btn.m_257544_(Tooltip.m_257550_(
                        Component.m_237113_(rarityLabel(r) + " (" + state.pools.get(r).size() + " items)")));
                // The item count in the tooltip is fixed when the button is built; it stays
                // current because every add and remove in this screen calls rebuild.
                this.m_142416_(btn);
            }
        }

        /* ---- bottom rows: add buttons, centered on screen ---- */
        final RaritySystem.CaseRarity tabForAdd = activeTab;
        // tabForAdd captures the rarity at build time; activeTab is only changed just before a
        // rebuild, so it matches when the button is clicked. The picker receives this screen and
        // the shared state.
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("+ From Inventory"),
                b -> Minecraft.m_91087_().m_91152_(
                        new InventoryPickerScreen(this, state, tabForAdd))
        ).m_252987_(addRowX, addY, 160, 18).m_253136_());

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("+ By ID"),
                b -> {
                    // Toggling changes addY through computeLayout, so rebuild moves the add
                    // buttons and grows or shrinks the grid.
                    addByIdRowVisible = !addByIdRowVisible;
                    rebuild();
                }
        ).m_252987_(addRowX + 170, addY, 100, 18).m_253136_());

        if (addByIdRowVisible) {
            // 200 id box + 6 + 50 quantity + 6 + 60 add button = 322, centered on screen.
            int idRowW  = 322;
            int idRowX  = cx - idRowW / 2;

            // Both boxes start empty on every rebuild, so a half-typed id is lost when any other
            // control triggers rebuild.
            addIdBox = new EditBox(this.f_96547_, idRowX, idRowY, 200, 16, Component.m_237113_("item id"));
            addIdBox.m_94144_("");
            addIdBox.m_257771_(Component.m_237113_("minecraft:diamond_sword"));
            this.m_142416_(addIdBox);

            addCountBox = new EditBox(this.f_96547_, idRowX + 206, idRowY, 50, 16, Component.m_237113_("quantity"));
            addCountBox.m_94144_("");
            addCountBox.m_257771_(Component.m_237113_("quantity"));
            // Up to three digits, so a quantity is at most 999; blank or 0 becomes 1 in
            // addByIdEntry.
            addCountBox.m_94153_(s -> s.matches("[0-9]{0,3}"));
            this.m_142416_(addCountBox);

            this.m_142416_(Button.m_253074_(
                    Component.m_237113_("Add"),
                    b -> addByIdEntry()
            ).m_252987_(idRowX + 262, idRowY, 60, 18).m_253136_());
        }

        // Save does not close the screen; it either shows an error message or sends the state.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> save())
                .m_252987_(bottomRowX, bottomY, 120, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_())
                .m_252987_(bottomRowX + 130, bottomY, 120, 20)
                .m_253136_());
    }

    /**
     * Builds a digit-only box whose responder parses the text and passes it on. The filter allows
     * at most five digits, so values stay within 0..99999 and cannot overflow an int, and blank
     * text reports 0. Callers apply their own limits: the stack-size box clamps to 1..64, so
     * typing 0 or clearing it stores 1 while the box still shows the typed text, and the weight
     * boxes store the number unchanged.
     */
    private void numberBox(int x, int y, int w, int initial, IntConsumer onChange) {
        EditBox box = new EditBox(this.f_96547_, x, y, w, 16, Component.m_237113_("weight"));
        box.m_94144_(String.valueOf(initial));
        box.m_94153_(s -> s.matches("[0-9]{0,5}"));
        box.m_94151_(v -> {
            // If parsing fails, the exception is swallowed and the state keeps its previous value.
            try { onChange.accept(v.isBlank() ? 0 : Integer.parseInt(v)); }
            catch (NumberFormatException ignored) {}
        });
        this.m_142416_(box);
    }

    private void addByIdEntry() {
        // The boxes exist only after the id row has been built at least once.
        if (addIdBox == null || addCountBox == null) return;
        String idText = addIdBox.m_94155_().trim();
        ResourceLocation rl = ResourceLocation.m_135820_(idText);
        // Text that gives no location, or names no registered item, shows a red message to the
        // player, if one exists, and adds nothing.
        if (rl == null || !ForgeRegistries.ITEMS.containsKey(rl)) {
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_5661_(
                        Component.m_237113_("§cItem not found: " + idText), true);
            }
            return;
        }
        // Quantity defaults to 1 when blank or unparsable and is raised to at least 1, so "0" also
        // becomes 1.
        int count = 1;
        try { count = Math.max(1, Integer.parseInt(addCountBox.m_94155_().trim())); }
        catch (Exception ignored) {}
        CaseBuilderState.PoolEntry entry = new CaseBuilderState.PoolEntry();
        entry.itemId = rl.toString();
        entry.count  = count;
        state.pools.get(activeTab).add(entry);
        addByIdRowVisible = false; // close after adding, keep panel tidy
        // The row is hidden before computeLayout so the new bounds use the taller grid; scrolling
        // then jumps to the last page, and the clamp in rebuild keeps that offset valid.
        computeLayout();           // recompute scroll bounds for new item count
        // Auto-scroll to the bottom so the newly added item is visible.
        scrollOffset = itemMaxScrollRows;
        rebuild();
    }

    private void save() {
        // Checks run in order: first a blank id, then whether any rarity's pool has at least one
        // entry; each failure shows a red message and sends nothing.
        if (state.id == null || state.id.isBlank()) {
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_5661_(
                        Component.m_237113_("§cGive the case an ID before saving."), true);
            }
            return;
        }
        boolean hasAnyItem = state.pools.values().stream().anyMatch(l -> !l.isEmpty());
        if (!hasAnyItem) {
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_5661_(
                        Component.m_237113_("§cThe case needs at least one item in some rarity."), true);
            }
            return;
        }
        // Sent with toPacket(false); the dialog's Yes button resends the same state with
        // toPacket(true).
        LootCasePacket.sendSaveCase(state.toPacket(false));
    }

    /**
     * Shows a confirmation modal asking whether to overwrite the existing case with this id.
     */
    public void showOverwriteConfirm(String id) {
        // A non-null id hides the main panels and widgets, draws the dialog with this id in its
        // text, and makes the click handler swallow every click until Yes or No clears it.
        this.pendingOverwriteId = id;
    }

    /* ------------------------------------------------------------------ */
    /*  Preview helpers                                                    */
    /* ------------------------------------------------------------------ */

    private ItemStack buildPreviewStack() {
        // A fresh stack is built each frame from state.spriteIndex, stored in its CustomModelData
        // tag, so the preview follows shape and colour changes without a rebuild.
        ItemStack stack = new ItemStack(ItemInit.CUSTOM_CASE.get());
        stack.m_41784_().m_128405_("CustomModelData", state.spriteIndex);
        return stack;
    }

    private static ItemStack resolveStack(CaseBuilderState.PoolEntry entry) {
        // When the id does not parse or the registry lookup yields null, the cell uses
        // Items.f_42127_ instead, so the entry still shows a cell that can be clicked away; the
        // count is raised to at least 1.
        ResourceLocation rl = ResourceLocation.m_135820_(entry.itemId);
        Item item = rl != null ? ForgeRegistries.ITEMS.getValue(rl) : null;
        if (item == null) return new ItemStack(Items.f_42127_, Math.max(1, entry.count));
        return new ItemStack(item, Math.max(1, entry.count));
    }

    /* ------------------------------------------------------------------ */
    /*  Helpers                                                            */
    /* ------------------------------------------------------------------ */

    private static String sanitizeId(String input) {
        // Lower-cases the text, turns every run of characters outside a-z, 0-9 and _ into one
        // underscore, then trims underscores at both ends. Example: " My Case! " becomes
        // "my_case", and a name made only of symbols becomes an empty id, which save rejects.
        return input.toLowerCase()
                .replaceAll("[^a-z0-9_]+", "_")
                .replaceAll("^_+|_+$", "");
    }

    private static String rarityLabel(RaritySystem.CaseRarity r) {
        // The switch has no default, so a new CaseRarity constant without a case here does not
        // compile.
        return switch (r) {
            case NORMAL     -> "Normal";
            case RARO       -> "Rare";
            case EPICO      -> "Epic";
            case LEGENDARIO -> "Legendary";
            case MITICO     -> "Mythic";
        };
    }

    /**
     * Wraps: "epic" (index 3) goes to index 0, "common"; an unknown or null quality counts as
     * index 0, so the next click sets "uncommon".
     */
    private static String nextQuality(String current) {
        int idx = qualityIndex(current);
        return QUALITY_ORDER[(idx + 1) % QUALITY_ORDER.length];
    }

    private static int qualityIndex(String q) {
        for (int i = 0; i < QUALITY_ORDER.length; i++) if (QUALITY_ORDER[i].equals(q)) return i;
        return 0;
    }

    /**
     * Null and unknown values display as Common, which matches qualityIndex treating them as the
     * first entry.
     */
    private static String qualityLabel(String q) {
        return switch (q == null ? "common" : q) {
            case "uncommon" -> "Uncommon";
            case "rare"     -> "Rare";
            case "epic"     -> "Epic";
            default         -> "Common";
        };
    }

    /**
     * Share of this rarity in the sum of all weights, with negative weights counted as 0. Example:
     * weights of 60, 30 and 10 with the rest at 0 give 60.0% for the rarity holding 60; if every
     * weight is 0 or less, each row shows 0.0% instead of dividing by zero.
     */
    private String percentString(RaritySystem.CaseRarity r) {
        int total = 0;
        for (int w : state.weights.values()) total += Math.max(0, w);
        if (total <= 0) return "0.0%";
        float pct = (Math.max(0, state.weights.getOrDefault(r, 0)) / (float) total) * 100f;
        return String.format("%.1f%%", pct);
    }

    /* ---- mapeo spriteIndex <-> (forma, color) ----
     * spriteIndex = (forma - 1) * nColores + colorIndex, 1..FORMAS*nColores. */
    private int getForma() {
        // spriteIndex is 1-based and runs from 1 to 24 * 6 = 144; shape = (spriteIndex - 1) / 6 +
        // 1, so 14 gives shape 3.
        return (state.spriteIndex - 1) / COLOR_NAMES.length + 1;
    }
    private int getColorIndex() {
        // Colour is the remainder, also 1-based: 14 gives (13 % 6) + 1 = 2.
        return (state.spriteIndex - 1) % COLOR_NAMES.length + 1;
    }
    private void setForma(int forma) {
        // Keeps the colour: with spriteIndex 14 (shape 3, colour 2), setForma(4) gives 3 * 6 + 2 =
        // 20.
        state.spriteIndex = (forma - 1) * COLOR_NAMES.length + getColorIndex();
    }
    private void setColorIndex(int colorIdx) {
        // Keeps the shape and expects a colour of 1..6: shape 3 with colour 5 gives 2 * 6 + 5 =
        // 17.
        state.spriteIndex = (getForma() - 1) * COLOR_NAMES.length + colorIdx;
    }

    /** X of the rarity button at index idx (right column). */
    private int rarityBtnX(int idx) {
        // Used by both the button layout and the active-tab outline in render, so the two stay
        // aligned.
        return rightX + idx * (rarityBtnW + RARITY_BTN_GAP);
    }

    /**
     * Same geometry as the dialog in render: the box is centred vertically, Yes starts 90 pixels
     * left of cx, and both buttons sit 60 pixels below the box top.
     */
    private int[] overwriteYesBounds() {
        // Matches the modal layout in render().
        int by = this.f_96544_ / 2 - MODAL_BOX_H / 2;
        int yx = cx - MODAL_BTN_W - MODAL_BTN_GAP / 2;
        int ny = by + MODAL_BOX_H - MODAL_BTN_H - 10;
        return new int[]{yx, ny, MODAL_BTN_W, MODAL_BTN_H};
    }

    /**
     * No mirrors Yes across cx, starting 10 pixels to the right of it.
     */
    private int[] overwriteNoBounds() {
        int by = this.f_96544_ / 2 - MODAL_BOX_H / 2;
        int ny = by + MODAL_BOX_H - MODAL_BTN_H - 10;
        int nx = cx + MODAL_BTN_GAP / 2;
        return new int[]{nx, ny, MODAL_BTN_W, MODAL_BTN_H};
    }

    /**
     * Bounds are {x, y, width, height}; the left and top edges count as inside, the right and
     * bottom edges do not.
     */
    private static boolean within(double mx, double my, int[] b) {
        return mx >= b[0] && mx < b[0] + b[2] && my >= b[1] && my < b[1] + b[3];
    }

    /**
     * Checks run in a fixed order and the first hit wins: the overwrite dialog, then the Props
     * header, the Calidades header, the colour dots and the item grid, before the click goes to
     * the base handler.
     */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Overwrite modal: handle Yes/No clicks; suppress everything else.
        if (pendingOverwriteId != null) {
            // Only the left button can answer the dialog; returning true for every other click
            // keeps it from reaching the base handler while the overlay is up.
            if (button == 0) {
                if (within(mx, my, overwriteYesBounds())) {
                    // Yes resends the state with toPacket(true) and closes the dialog; the builder
                    // itself stays open.
                    LootCasePacket.sendSaveCase(state.toPacket(true));
                    pendingOverwriteId = null;
                    return true;
                }
                if (within(mx, my, overwriteNoBounds())) {
                    pendingOverwriteId = null;
                    return true;
                }
            }
            return true;
        }

        // Left-click on Props header (left column) toggles weights panel
        if (button == 0) {
            // Header hit areas span the full column width and HEADER_H (14) pixels down from the
            // header's y.
            if (mx >= leftX && mx < leftX + LEFT_COL_W
                    && my >= propsHeaderY && my < propsHeaderY + HEADER_H) {
                propsCollapsed = !propsCollapsed;
                rebuild();
                return true;
            }

            // Left-click on Calidades header (right column) toggles pool panel
            if (mx >= rightX && mx < rightX + RIGHT_COL_W
                    && my >= calidadesHeaderY && my < calidadesHeaderY + HEADER_H) {
                calidadesCollapsed = !calidadesCollapsed;
                rebuild();
                return true;
            }

            // Selector de color (6 puntos en la columna central).
            if (my >= swatchY && my < swatchY + SWATCH_SIZE) {
                // Only the height of the dot row is tested before the loop, so a click between
                // dots falls through to the later checks.
                for (int i = 0; i < COLOR_NAMES.length; i++) {
                    int sx = swatchStartX + i * (SWATCH_SIZE + SWATCH_GAP);
                    if (mx >= sx && mx < sx + SWATCH_SIZE) {
                        setColorIndex(i + 1);
                        rebuild();
                        return true;
                    }
                }
            }

            if (!calidadesCollapsed) {
                // Click izquierdo en un item del pool activo para eliminarlo.
                List<CaseBuilderState.PoolEntry> entries = state.pools.get(activeTab);
                // The hit area is the visible grid only, itemCols * 28 wide and itemVisibleRows *
                // 28 tall, measured from itemsX and itemsY.
                if (my >= itemsY && my < itemsY + itemVisibleRows * (CELL_SIZE + CELL_GAP)
                        && mx >= itemsX && mx < itemsX + itemCols * (CELL_SIZE + CELL_GAP)) {
                    int col = (int)((mx - itemsX) / (CELL_SIZE + CELL_GAP));
                    int row = (int)((my - itemsY) / (CELL_SIZE + CELL_GAP));
                    // Grid positions map to list indices through the scroll offset. Example: with
                    // 7 columns and offset 1, a click in row 0, column 2 removes index (0 + 1) * 7
                    // + 2 = 9. The 28-pixel stride includes the gap, so a click in the gap after a
                    // cell counts as that cell, and indices past the end are ignored.
                    int idx = (row + scrollOffset) * itemCols + col;
                    if (col < itemCols && idx >= 0 && idx < entries.size()) {
                        entries.remove(idx);
                        rebuild();
                        return true;
                    }
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    /**
     * The grid scrolls only while the Calidades panel is open and the pool has more rows than fit;
     * otherwise the event goes to the base handler.
     */
    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        if (calidadesCollapsed || itemMaxScrollRows <= 0) return super.m_6050_(mx, my, delta);
        // Only the grid's vertical band is tested, so scrolling anywhere at that height is taken
        // by the grid.
        if (my >= itemsY && my < itemsY + itemVisibleRows * (CELL_SIZE + CELL_GAP)) {
            // Each event moves one row whatever the size of delta: a positive delta lowers the
            // offset to show earlier rows, and the result is clamped to 0..itemMaxScrollRows.
            int newOffset = Math.max(0, Math.min(itemMaxScrollRows, scrollOffset - (int) Math.signum(delta)));
            if (newOffset != scrollOffset) {
                scrollOffset = newOffset;
                rebuild();
            }
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    /** Draw a clickable section header with a triangle indicator. */
    private void drawHeader(GuiGraphics g, int x, int y, int w, String title, boolean collapsed) {
        // A translucent fill under an outline, then the title prefixed by a right triangle when
        // collapsed or a down triangle when open.
        g.m_280509_(x, y, x + w, y + HEADER_H, 0x77222222);
        g.m_280637_(x, y, w, HEADER_H, 0xFF444444);
        String arrow = collapsed ? "▶" : "▼";
        g.m_280488_(this.f_96547_, arrow + " " + title, x + 3, y + 3, 0xFFFFFF);
    }

    /**
     * Draws in layers: the title always, then the hand-drawn panels, then the widgets, and the
     * dialog last so that it covers everything when open.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        this.m_280273_(g);

        // ---- Title ----
        g.m_280137_(this.f_96547_, "Create Custom Case", cx, titleY, 0xFFFFFF);

        // Hide main UI when overwrite modal is active
        if (pendingOverwriteId == null) {
            // ---- Name/ID labels ----
            g.m_280488_(this.f_96547_, "Name:", leftX, formY - 12, 0xAAAAAA);
            g.m_280488_(this.f_96547_, "ID:",   rightX, formY - 12, 0xAAAAAA);

            // ---- CENTER COLUMN: item preview + sprite nav + quality + stack size ----
            ItemStack preview = buildPreviewStack();
            // The icon is centred 10 pixels below spriteY and drawn 2.2 times larger.
            int iconCY = spriteY + 10;
            float scale = 2.2f;
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(midCx, iconCY, 0);
            g.m_280168_().m_85841_(scale, scale, 1);
            // Moving to the centre, scaling, then shifting back by 8 (half the 16-pixel item size)
            // centres the scaled icon on (midCx, iconCY); the calls before and after bracket this
            // transform.
            g.m_280168_().m_252880_(-8, -8, 0);
            g.m_280480_(preview, 0, 0);
            g.m_280168_().m_85849_();

            // Forma actual, bajo la vista previa.
            g.m_280137_(this.f_96547_,
                    "Forma: " + getForma() + " / " + FORMAS, midCx, spriteY + 40, 0xAAAAAA);

            // Selector de color: 6 puntos, el seleccionado con borde blanco.
            int colorIdx = getColorIndex();
            for (int i = 0; i < COLOR_NAMES.length; i++) {
                int sx = swatchStartX + i * (SWATCH_SIZE + SWATCH_GAP);
                boolean selected = (i + 1) == colorIdx;
                // OR-ing with 0xFF000000 forces full alpha; the selected dot gets a white outline
                // and the others a black one.
                g.m_280509_(sx, swatchY, sx + SWATCH_SIZE, swatchY + SWATCH_SIZE,
                        0xFF000000 | COLOR_SWATCH[i]);
                g.m_280637_(sx, swatchY, SWATCH_SIZE, SWATCH_SIZE,
                        selected ? 0xFFFFFFFF : 0xFF000000);
            }

            g.m_280488_(this.f_96547_, "Stack size:", midCx - 80, stackSizeY + 4, 0xAAAAAA);

            // ---- COLLAPSIBLE "Props" panel: weights + percentages (left column) ----
            drawHeader(g, leftX, propsHeaderY, LEFT_COL_W, "Props", propsCollapsed);
            if (!propsCollapsed) {
                for (RaritySystem.CaseRarity r : RaritySystem.CaseRarity.values()) {
                    int idx = r.ordinal();
                    int rowY = weightsStartY + idx * WEIGHT_ROW_H;
                    g.m_280488_(this.f_96547_, rarityLabel(r), leftX, rowY, RaritySystem.getRarityColor(r));
                    // The percentage sits on the line below the label, 112 pixels in from the
                    // column's right edge, level with the weight box placed at rowY + 10.
                    g.m_280488_(this.f_96547_, percentString(r), leftX + LEFT_COL_W - 112, rowY + 14, 0xAAAAAA);
                }
            }

            // ---- COLLAPSIBLE "Calidades" panel: rarity buttons + active rarity item grid (right column) ----
            drawHeader(g, rightX, calidadesHeaderY, RIGHT_COL_W, "Calidades", calidadesCollapsed);
            if (!calidadesCollapsed) {
                RaritySystem.CaseRarity[] rarities = RaritySystem.CaseRarity.values();
                // Active rarity button highlight (right column)
                int activeIdx = activeTab.ordinal();
                int bx = rarityBtnX(activeIdx);
                // The active tab's outline is drawn one pixel outside its button on every side.
                g.m_280637_(bx - 1, rarityBtnY - 1, rarityBtnW + 2, RARITY_BTN_H + 2, 0xFFFFFFFF);

                // Active rarity item grid (items of the selected rarity)
                List<CaseBuilderState.PoolEntry> entries = state.pools.get(activeTab);
                g.m_280488_(this.f_96547_,
                        rarityLabel(activeTab) + " items (click to remove)",
                        itemsX, itemsY - 12, 0xCCCCCC);
                // An empty pool shows placeholder text instead of cells, and the scroll counter is
                // drawn only in the non-empty branch.
                if (entries.isEmpty()) {
                    g.m_280488_(this.f_96547_, "(empty)", itemsX, itemsY + 2, 0x888888);
                } else {
                    for (int row = 0; row < itemVisibleRows; row++) {
                        for (int col = 0; col < itemCols; col++) {
                            // Same index formula as the click handler; cells past the end of the
                            // pool are skipped, so the last row can be partly filled.
                            int idx   = (row + scrollOffset) * itemCols + col;
                            if (idx >= entries.size()) continue;
                            CaseBuilderState.PoolEntry entry = entries.get(idx);
                            ItemStack stack = resolveStack(entry);
                            int ix = itemsX + col * (CELL_SIZE + CELL_GAP);
                            int iy = itemsY + row * (CELL_SIZE + CELL_GAP);
                            g.m_280509_(ix, iy, ix + CELL_SIZE, iy + CELL_SIZE, 0x66222222);
                            g.m_280637_(ix, iy, CELL_SIZE, CELL_SIZE, 0xFF444444);
                            g.m_280480_(stack, ix + 4, iy + 4);
                            g.m_280370_(this.f_96547_, stack, ix + 4, iy + 4);

                            // Tooltip on hover
                            if (mx >= ix && mx < ix + CELL_SIZE && my >= iy && my < iy + CELL_SIZE) {
                                // The tooltip for the hovered cell is built inside the grid loop
                                // and shows the stored id, the count and, when the entry has
                                // enchantments, how many.
                                List<Component> tt = new ArrayList<>();
                                tt.add(Component.m_237113_(entry.itemId));
                                tt.add(Component.m_237113_("x" + entry.count
                                        + (entry.enchantments.isEmpty() ? ""
                                        : "  (" + entry.enchantments.size() + " ench.)")));
                                tt.add(Component.m_237113_("§cClick to remove"));
                                g.m_280666_(this.f_96547_, tt, mx, my);
                            }
                        }
                    }
                    // Scroll indicator
                    if (itemMaxScrollRows > 0) {
                        // The counter counts rows, not items: itemMaxScrollRows + itemVisibleRows
                        // equals the total row count whenever scrolling is possible. Example: 3
                        // rows, 2 visible and offset 1 show "2-3 / 3".
                        int gridBottom = itemsY + itemVisibleRows * (CELL_SIZE + CELL_GAP);
                        String counter = (scrollOffset + 1) + "-"
                                + (Math.min(itemMaxScrollRows + itemVisibleRows,
                                    scrollOffset + itemVisibleRows)) + " / "
                                + (itemMaxScrollRows + itemVisibleRows);
                        g.m_280488_(this.f_96547_, counter,
                                itemsX + itemsW - this.f_96547_.m_92895_(counter), gridBottom + 2, 0x888888);
                    }
                }
            }
        }

        // Widgets are only drawn while no overwrite modal is open.
        if (pendingOverwriteId == null) super.m_88315_(g, mx, my, partialTick);

        // ---- Overwrite confirmation modal ----
        if (pendingOverwriteId != null) {
            // The box is 280 by 90, centred on cx and on half of f_96544_; overwriteYesBounds and
            // overwriteNoBounds use the same origin.
            int bx = cx - MODAL_BOX_W / 2;
            int by = this.f_96544_ / 2 - MODAL_BOX_H / 2;

            // Semi-transparent dark overlay over entire screen
            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);

            // Modal box with border
            g.m_280509_(bx - 1, by - 1, bx + MODAL_BOX_W + 1, by + MODAL_BOX_H + 1, 0xFF000000);
            // Dark fill, then lighter top and left edges and darker bottom and right edges, giving
            // a bevelled frame.
            g.m_280509_(bx, by, bx + MODAL_BOX_W, by + MODAL_BOX_H, 0xF0101010);
            g.m_280509_(bx, by, bx + MODAL_BOX_W, by + 1, 0xFF373737);
            g.m_280509_(bx, by, bx + 1, by + MODAL_BOX_H, 0xFF373737);
            g.m_280509_(bx, by + MODAL_BOX_H - 1, bx + MODAL_BOX_W, by + MODAL_BOX_H, 0xFF202020);
            g.m_280509_(bx + MODAL_BOX_W - 1, by, bx + MODAL_BOX_W, by + MODAL_BOX_H, 0xFF202020);

            // Prompt text
            g.m_280137_(this.f_96547_, "Case '" + pendingOverwriteId + "' already exists.",
                    cx, by + 14, 0xFFFFFF);
            g.m_280137_(this.f_96547_, "Overwrite it?", cx, by + 30, 0xAAAAAA);

            // Yes / No buttons with hover
            int[] yes = overwriteYesBounds();
            int[] no  = overwriteNoBounds();
            boolean yesHover = within(mx, my, yes);
            boolean noHover  = within(mx, my, no);

            g.m_280509_(yes[0], yes[1], yes[0] + yes[2], yes[1] + yes[3],
                    yesHover ? 0xFF4AAF4A : 0xFF2D6B2D);
            g.m_280637_(yes[0], yes[1], yes[2], yes[3], 0xFF000000);
            g.m_280137_(this.f_96547_, "✔ Yes", yes[0] + yes[2] / 2, yes[1] + 6, 0xFFFFFF);

            g.m_280509_(no[0], no[1], no[0] + no[2], no[1] + no[3],
                    noHover ? 0xFFAF4A4A : 0xFF6B2D2D);
            g.m_280637_(no[0], no[1], no[2], no[3], 0xFF000000);
            g.m_280137_(this.f_96547_, "✖ No", no[0] + no[2] / 2, no[1] + 6, 0xFFFFFF);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }


}
