/*
 * Client screen that lists custom cases received as CaseSummaryDTO records. It offers a search
 * box, a three-state sort button, Get, Edit and Delete buttons on each row, and Create, Refresh
 * and Close buttons at the bottom. computeLayout derives every coordinate from the screen size,
 * buildWidgets recreates the widgets for the rows in view, and m_88315_ draws the panel, the rows
 * and, while pendingDeleteId is set, a confirmation modal. Search text, sort mode, scroll offset
 * and the pending id are the shared state, and changes to them go through rebuild, which clears
 * and recreates every widget.
 */
package com.albetec.lootcases.screen;

import com.albetec.lootcases.init.ItemInit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;

public class CaseMenuScreen extends Screen {

    /* ── state ──────────────────────────────────────────────────────────────── */
    private List<LootCasePacket.CaseSummaryDTO> cases;
    /**
     * Index of the first shown row within the filtered, sorted list. buildWidgets clamps it to the
     * range 0 to (matches minus visibleRows).
     */
    private int scrollOffset       = 0;
    /**
     * Non-null while the delete confirmation is open. During that time widgets are hidden and
     * every click is consumed.
     */
    private String pendingDeleteId = null;
    private String    searchText = "";
    private int  sortMode     = 0; // 0=Default, 1=A→Z, 2=Z→A
    /**
     * A new instance replaces this one on every rebuild, so any other reference to the old box
     * goes stale.
     */
    private EditBox searchBox;

    /* ── layout ─────────────────────────────────────────────────────────────── */
    private static final int PANEL_W      = 300;
    /**
     * With these sizes the list area is 184 px tall, which holds five 34 px rows.
     */
    private static final int PANEL_H      = 294;
    private static final int HEADER_H     = 34;
    private static final int SEARCH_H     = 24;      // search row height (incl. padding)
    private static final int ROW_H        = 34;
    private static final int ICON_SIZE    = 24;
    private static final int SORT_BTN_W   = 24;

    private static final int MODAL_BOX_W  = 280;
    private static final int MODAL_BOX_H  = 90;

    private static final int ACCENT_COLOR = 0xFFC97A3D;
    private static final int ICON_RED     = 0xFFFF6B6B;
    private static final int ICON_BLUE    = 0xFF6BB8FF;

    /**
     * These coordinates are recomputed from the screen size by computeLayout before every widget
     * build and are shared with rendering and hit testing.
     */
    private int panelX, panelY;
    private int listY, listBottom, visibleRows;
    private int getX, editX, delX, rowBtnW, rowBtnH, iconBtnW;
    private int bottomBtnW, createX, refreshX, closeX, bottomBtnY;
    private int searchY, searchBoxX, searchBoxW, sortBtnX;

    /* ── construction ───────────────────────────────────────────────────────── */

    public CaseMenuScreen(List<LootCasePacket.CaseSummaryDTO> cases) {
        super(Component.m_237113_("Custom Cases"));
        // The list is copied, so later changes to the caller's list do not reach this screen.
        this.cases = new ArrayList<>(cases);
    }

    public void setCases(List<LootCasePacket.CaseSummaryDTO> cases) {
        // A new list also returns the scroll to the top and closes any open delete prompt before
        // the widgets are rebuilt.
        this.cases        = new ArrayList<>(cases);
        this.scrollOffset = 0;
        this.pendingDeleteId = null;
        rebuild();
    }

    /* ── init / rebuild ─────────────────────────────────────────────────────── */

    @Override
    protected void m_7856_() {
        // computeLayout runs first because buildWidgets places every widget at coordinates it
        // sets.
        computeLayout();
        buildWidgets();
    }

    private void rebuild() {
        // Focus is read before the widgets are cleared, because the search box comes back as a new
        // object. Restoring focus lets typing continue after the rebuild that each keystroke
        // triggers.
        boolean searchFocused = searchBox != null && searchBox.m_93696_();
        computeLayout();
        this.m_169413_();
        buildWidgets();
        if (searchFocused) this.m_7522_(searchBox);
    }

    private void computeLayout() {
        panelX = (this.f_96543_  - PANEL_W) / 2;
        panelY = (this.f_96544_ - PANEL_H) / 2;

        searchY    = panelY + HEADER_H + 4;
        searchBoxX = panelX + 10;
        sortBtnX   = panelX + PANEL_W - 10 - SORT_BTN_W;
        // The box fills the gap to the sort button less 4 px: 266 - 10 - 4 = 252 px.
        searchBoxW = sortBtnX - searchBoxX - 4;

        // Worked values: listY = panelY+64 and listBottom = panelY+248, so (248-64)/34 gives 5
        // visible rows. Math.max keeps at least one row.
        listY       = panelY + HEADER_H + SEARCH_H + 6;
        listBottom  = panelY + PANEL_H - 46;
        visibleRows = Math.max(1, (listBottom - listY) / ROW_H);

        rowBtnW  = 46;
        rowBtnH  = 18;
        iconBtnW = 20;
        int gap  = 5;
        // Row buttons are placed right to left from 12 px inside the panel edge: delete at +268,
        // edit at +243 and Get at +192, with a 5 px gap between them.
        int rx   = panelX + PANEL_W - 12;
        delX  = rx - iconBtnW;
        editX = delX - iconBtnW - gap;
        getX  = editX - rowBtnW - gap;

        int bottomGap    = 8;
        int bottomMargin = 12;
        // (300 - 24 - 16) / 3 = 86 with integer division, so the buttons start at +12, +106 and
        // +200, which leaves 14 px on the right.
        bottomBtnW = (PANEL_W - 2 * bottomMargin - 2 * bottomGap) / 3;
        bottomBtnY = panelY + PANEL_H - 30;
        createX  = panelX + bottomMargin;
        refreshX = createX  + bottomBtnW + bottomGap;
        closeX   = refreshX + bottomBtnW + bottomGap;
    }

    /* ── widget construction ────────────────────────────────────────────────── */

    private void buildWidgets() {
        List<LootCasePacket.CaseSummaryDTO> shown = displayCases();
        // For example, 7 matches with 5 rows allow offsets 0–2. An empty list forces offset 0 and
        // builds no rows.
        int maxScroll = Math.max(0, shown.size() - visibleRows);
        scrollOffset  = Math.max(0, Math.min(maxScroll, scrollOffset));
        int visible   = Math.min(visibleRows, shown.size() - scrollOffset);

        // Search field
        searchBox = new EditBox(this.f_96547_, searchBoxX, searchY, searchBoxW, 16,
                Component.m_237113_("Search"));
        searchBox.m_94199_(64);
        // The text is restored from searchText because the box is recreated on every rebuild.
        searchBox.m_94144_(searchText);
        searchBox.m_257771_(Component.m_237113_("Search..."));
        searchBox.m_94182_(true);
        // Each edit stores the text, jumps back to the top and rebuilds, so the rows follow the
        // filter right away.
        searchBox.m_94151_(v -> { searchText = v; scrollOffset = 0; rebuild(); });
        this.m_142416_(searchBox);

        // Sort button — cycle: Default → A→Z → Z→A
        String sortLabel = sortMode == 0 ? "⇅" : sortMode == 1 ? "↑" : "↓";
        String sortTip   = sortMode == 0 ? "Sort: Default (creation date)"
                         : sortMode == 1 ? "Sort: ID  (A → Z)" : "Sort: ID  (Z → A)";
        Button sortBtn = Button.m_253074_(Component.m_237113_(sortLabel), b -> {
            // Cycles 0, 1, 2 and back to 0. The scroll resets because the row order changes.
            sortMode = (sortMode + 1) % 3;
            scrollOffset = 0;
            rebuild();
        }).m_252987_(sortBtnX, searchY, SORT_BTN_W, 16).m_253136_();
        sortBtn.m_257544_(Tooltip.m_257550_(Component.m_237113_(sortTip)));
        this.m_142416_(sortBtn);

        // Row action buttons
        Component getLabel  = Component.m_237113_("Get");
        // The alpha byte is masked off the ARGB constants, leaving only the RGB part for
        // TextColor.
        Component editLabel = Component.m_237113_("✎").m_130938_(s -> s.m_131148_(TextColor.m_131266_(ICON_BLUE & 0x00FFFFFF)));
        Component delLabel  = Component.m_237113_("✖").m_130938_(s -> s.m_131148_(TextColor.m_131266_(ICON_RED & 0x00FFFFFF)));

        for (int i = 0; i < visible; i++) {
            // Each button lambda captures its own row's record, so it acts on the case drawn
            // beside it.
            LootCasePacket.CaseSummaryDTO c = shown.get(scrollOffset + i);
            int ry   = listY + i * ROW_H;
            int btnY = ry + (ROW_H - rowBtnH) / 2;

            this.m_142416_(Button.m_253074_(getLabel, b -> LootCasePacket.sendGetCaseForSelf(c.id()))
                    .m_252987_(getX, btnY, rowBtnW, rowBtnH).m_253136_());

            Button editBtn = Button.m_253074_(editLabel, b -> LootCasePacket.sendRequestEditCase(c.id()))
                    .m_252987_(editX, btnY, iconBtnW, rowBtnH).m_253136_();
            editBtn.m_257544_(Tooltip.m_257550_(Component.m_237113_("Edit")));
            this.m_142416_(editBtn);

            // Delete only opens the confirmation modal. The delete request is sent from m_6375_
            // when the modal's confirm area is clicked.
            Button delBtn = Button.m_253074_(delLabel, b -> pendingDeleteId = c.id())
                    .m_252987_(delX, btnY, iconBtnW, rowBtnH).m_253136_();
            delBtn.m_257544_(Tooltip.m_257550_(Component.m_237113_("Delete")));
            this.m_142416_(delBtn);
        }

        this.m_142416_(Button.m_253074_(Component.m_237113_("+ Create"),
                b -> Minecraft.m_91087_().m_91152_(new CaseBuilderScreen()))
                .m_252987_(createX, bottomBtnY, bottomBtnW, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Refresh"),
                b -> LootCasePacket.sendRequestCaseList())
                .m_252987_(refreshX, bottomBtnY, bottomBtnW, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), b -> this.m_7379_())
                .m_252987_(closeX, bottomBtnY, bottomBtnW, 20).m_253136_());
    }

    /* ── filtered / sorted list ─────────────────────────────────────────────── */

    private List<LootCasePacket.CaseSummaryDTO> displayCases() {
        // Matching ignores case and checks both id and display name. A blank or whitespace-only
        // query keeps every case.
        String q = searchText.trim().toLowerCase();
        // The method works on a copy, so filtering and sorting never reorder the stored list. Sort
        // mode 0 keeps the order in which cases were received.
        List<LootCasePacket.CaseSummaryDTO> result = new ArrayList<>(cases);
        if (!q.isEmpty()) {
            result.removeIf(c -> !c.id().toLowerCase().contains(q)
                              && !c.displayName().toLowerCase().contains(q));
        }
        if (sortMode == 1) {
            result.sort(Comparator.comparing(c -> c.id().toLowerCase()));
        } else if (sortMode == 2) {
            // Comparing b to a reverses the A→Z order of mode 1.
            result.sort((a, b) -> b.id().toLowerCase().compareTo(a.id().toLowerCase()));
        }
        return result;
    }

    /* ── scrolling ──────────────────────────────────────────────────────────── */

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int maxScroll = Math.max(0, displayCases().size() - visibleRows);
        if (maxScroll <= 0) return super.m_6050_(mx, my, delta);
        if (mx >= panelX && mx < panelX + PANEL_W && my >= listY && my < listBottom) {
            // Each event moves exactly one row, whatever the size of delta, and only while the
            // pointer is inside the list area. Positive delta scrolls toward the top.
            int newOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) Math.signum(delta)));
            if (newOffset != scrollOffset) { scrollOffset = newOffset; rebuild(); }
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    /* ── modal hit testing ──────────────────────────────────────────────────── */

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // While the modal is open every click is consumed, so the hidden widgets cannot be
        // pressed. Only a left click (button 0) on the confirm or close area does anything.
        if (pendingDeleteId != null) {
            if (button == 0) {
                if (within(mx, my, deleteYesBounds())) {
                    LootCasePacket.sendRequestDeleteCase(pendingDeleteId);
                    pendingDeleteId = null;
                    return true;
                }
                if (within(mx, my, deleteCloseBounds())) {
                    pendingDeleteId = null;
                    return true;
                }
            }
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    /**
     * Bounds arrays are {x, y, width, height}, and their right and bottom edges are exclusive.
     */
    private static boolean within(double mx, double my, int[] b) {
        return mx >= b[0] && mx < b[0] + b[2] && my >= b[1] && my < b[1] + b[3];
    }

    private int[] deleteYesBounds() {
        // Both bound methods work from the screen size, so drawing and hit testing share the same
        // rectangles. The confirm button is 110x18, centered, with its top at by + 62.
        int by    = (this.f_96544_ - MODAL_BOX_H) / 2;
        int btnW  = 110;
        int btnH  = 18;
        int yesX  = this.f_96543_  / 2 - btnW / 2;
        int btnY  = by + MODAL_BOX_H - 28;
        return new int[]{ yesX, btnY, btnW, btnH };
    }

    private int[] deleteCloseBounds() {
        int by = (this.f_96544_ - MODAL_BOX_H) / 2;
        int bx = (this.f_96543_  - MODAL_BOX_W) / 2;
        // A 14x14 box in the modal's top-right corner at bx + 262, leaving 4 px to the top and
        // right edges.
        return new int[]{ bx + MODAL_BOX_W - 18, by + 4, 14, 14 };
    }

    /* ── icon builder ───────────────────────────────────────────────────────── */

    private static ItemStack buildCaseIcon(LootCasePacket.CaseSummaryDTO c) {
        // A fresh stack is built for each row on every frame; only its CustomModelData value
        // varies, taken from spriteIndex.
        ItemStack stack = new ItemStack(ItemInit.CUSTOM_CASE.get());
        stack.m_41784_().m_128405_("CustomModelData", c.spriteIndex());
        return stack;
    }

    /* ── render ─────────────────────────────────────────────────────────────── */

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);

        // ── outer shadow ─────────────────────────────────────────────────────
        g.m_280509_(panelX - 3, panelY - 3, panelX + PANEL_W + 3, panelY + PANEL_H + 3, 0xFF0A0A0A);

        // ── panel background ─────────────────────────────────────────────────
        g.m_280509_(panelX, panelY, panelX + PANEL_W, panelY + PANEL_H, 0xFF181818);
        g.m_280637_(panelX - 3, panelY - 3, PANEL_W + 6, PANEL_H + 6, 0xFF3A3A3A);
        g.m_280637_(panelX, panelY, PANEL_W, PANEL_H, 0xFF454545);

        // ── header ───────────────────────────────────────────────────────────
        // Slightly lighter than the panel body so it reads as a distinct zone
        g.m_280509_(panelX, panelY, panelX + PANEL_W, panelY + HEADER_H, 0xFF232323);
        // Accent stripe below header
        g.m_280509_(panelX, panelY + HEADER_H, panelX + PANEL_W, panelY + HEADER_H + 1, ACCENT_COLOR);

        // Title — centered, white, within the header zone
        List<LootCasePacket.CaseSummaryDTO> shown = displayCases();
        // While a search is active the title shows matches over total, for example "Custom Cases
        // (3/10)".
        String countLabel = searchText.trim().isEmpty()
                ? String.valueOf(cases.size())
                : shown.size() + "/" + cases.size();
        g.m_280137_(this.f_96547_, "Custom Cases (" + countLabel + ")",
                panelX + PANEL_W / 2, panelY + HEADER_H / 2 - 5, 0xFFFFFF);

        // Search-zone bottom divider
        g.m_280509_(panelX + 6, panelY + HEADER_H + SEARCH_H + 2,
                    panelX + PANEL_W - 6, panelY + HEADER_H + SEARCH_H + 3, 0xFF2A2A2A);

        /* ── main content ────────────────────────────────────────────────── */
        if (pendingDeleteId == null) {
            if (shown.isEmpty()) {
                // An empty stored list and a search with no matches get different messages.
                String emptyMsg = cases.isEmpty()
                        ? "No custom cases loaded."
                        : "No results for \"" + searchText.trim() + "\".";
                g.m_280137_(this.f_96547_, emptyMsg,
                        panelX + PANEL_W / 2, listY + 10, 0x888888);
            } else {
                int visible  = Math.min(visibleRows, shown.size() - scrollOffset);
                int rowRight = panelX + PANEL_W - 8;

                // Available pixel width for the name text column
                // From right edge of icon to left edge of Get button minus a gap
                int iconRight = panelX + 12 + ICON_SIZE + 8;
                // With this layout iconRight is panelX+44 and getX is panelX+192, which leaves 140
                // px for the name.
                int textMaxW  = getX - 8 - iconRight;

                for (int i = 0; i < visible; i++) {
                    LootCasePacket.CaseSummaryDTO c = shown.get(scrollOffset + i);
                    int ry = listY + i * ROW_H;

                    // ── alternating row tint ──────────────────────────────────
                    int cardBg = (i % 2 == 0) ? 0x22FFFFFF : 0x00000000;
                    // Only even rows get the translucent white fill; odd rows are left unfilled.
                    if (cardBg != 0) {
                        g.m_280509_(panelX + 6, ry, rowRight, ry + ROW_H - 2, cardBg);
                    }

                    // ── left accent bar ───────────────────────────────────────
                    g.m_280509_(panelX + 6, ry, panelX + 9, ry + ROW_H - 2, ACCENT_COLOR);

                    // ── card outline ──────────────────────────────────────────
                    g.m_280637_(panelX + 6, ry, rowRight - (panelX + 6), ROW_H - 2, 0xFF2E2E2E);

                    // ── item icon ─────────────────────────────────────────────
                    int iconCx = panelX + 12 + ICON_SIZE / 2 + 3;
                    int iconCy = ry + ROW_H / 2 - 1;
                    int itemSize = 16; // 16px item drawn at scale 1.4
                    ItemStack icon = buildCaseIcon(c);
                    // The transform is pushed, moved to the icon center, scaled 1.4x and shifted
                    // back by half the 16 px item, so the enlarged item stays centered. Popping
                    // restores the transform for later drawing.
                    g.m_280168_().m_85836_();
                    g.m_280168_().m_252880_(iconCx, iconCy, 0);
                    g.m_280168_().m_85841_(1.4f, 1.4f, 1f);
                    g.m_280168_().m_252880_(-itemSize / 2, -itemSize / 2, 0);
                    g.m_280480_(icon, 0, 0);
                    g.m_280168_().m_85849_();

                    // ── name + sub-text, clipped to available width ───────────
                    int textX = panelX + 12 + ICON_SIZE + 10;
                    String name = c.displayName();
                    // A long name loses one character at a time until it fits textMaxW with "..."
                    // added. The loop stops at one character, so a very narrow column never
                    // empties the string.
                    if (f_96547_.m_92895_(name) > textMaxW) {
                        while (name.length() > 1 && f_96547_.m_92895_(name + "...") > textMaxW)
                            name = name.substring(0, name.length() - 1);
                        name = name + "...";
                    }
                    g.m_280488_(this.f_96547_, name, textX, ry + 6, 0xFFFFFF);
                    g.m_280488_(this.f_96547_, "id: " + c.id(), textX, ry + 18, 0x8A8A8A);
                }

                // scroll counter (only when list overflows)
                int maxScroll = Math.max(0, shown.size() - visibleRows);
                // For example, 12 matches at offset 3 with 5 rows shows "4-8 / 12".
                if (maxScroll > 0) {
                    String counter = (scrollOffset + 1) + "-"
                            + Math.min(shown.size(), scrollOffset + visibleRows)
                            + " / " + shown.size();
                    g.m_280488_(this.f_96547_, counter, panelX + 12, listBottom + 2, 0x888888);
                }
            }
        }

        /* ── widgets (suppressed during delete modal) ────────────────────── */
        if (pendingDeleteId == null) {
            // Widgets are drawn only without the modal, which matches the click blocking in
            // m_6375_.
            super.m_88315_(g, mx, my, pt);
        }

        /* ── delete confirmation modal ───────────────────────────────────── */
        if (pendingDeleteId != null) {
            // The modal is centered on the whole screen, not the panel, using the same by and bx
            // as the bound methods.
            int by = (this.f_96544_ - MODAL_BOX_H) / 2;
            int bx = (this.f_96543_  - MODAL_BOX_W) / 2;

            // backdrop
            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);

            // box
            g.m_280509_(bx - 1, by - 1, bx + MODAL_BOX_W + 1, by + MODAL_BOX_H + 1, 0xFF000000);
            g.m_280509_(bx,     by,     bx + MODAL_BOX_W,     by + MODAL_BOX_H,     0xF0101010);
            // Lighter top and left edges and darker bottom and right edges give the box a bevel.
            g.m_280509_(bx,     by,     bx + MODAL_BOX_W,     by + 1,               0xFF373737);
            g.m_280509_(bx,     by,     bx + 1,               by + MODAL_BOX_H,     0xFF373737);
            g.m_280509_(bx,     by + MODAL_BOX_H - 1, bx + MODAL_BOX_W, by + MODAL_BOX_H, 0xFF202020);
            g.m_280509_(bx + MODAL_BOX_W - 1, by, bx + MODAL_BOX_W, by + MODAL_BOX_H, 0xFF202020);

            // title
            String title = "Delete '" + pendingDeleteId + "'?";
            g.m_280137_(this.f_96547_, title, this.f_96543_ / 2, by + 14, 0xFFFFFF);

            // subtitle
            g.m_280137_(this.f_96547_, "This cannot be undone.", this.f_96543_ / 2, by + 28, 0xAAAAAA);

            // ✕ close button
            int[] close = deleteCloseBounds();
            // The hover check uses the same rectangle as the click test, so the highlight matches
            // what a click would hit.
            boolean closeHover = within(mx, my, close);
            g.m_280509_(close[0], close[1], close[0] + close[2], close[1] + close[3],
                    closeHover ? 0xFF8F3A3A : 0xFF3A3A3A);
            g.m_280637_(close[0], close[1], close[2], close[3], 0xFF000000);
            g.m_280137_(this.f_96547_, "✖", close[0] + close[2] / 2, close[1] + 3, 0xFFFFFF);

            // ✖ Delete button
            int[] yes = deleteYesBounds();
            boolean yesHover = within(mx, my, yes);
            int yesColor = yesHover ? 0xFFAF4A4A : 0xFF6B2D2D;
            g.m_280509_(yes[0], yes[1], yes[0] + yes[2], yes[1] + yes[3], yesColor);
            g.m_280637_(yes[0], yes[1], yes[2], yes[3], 0xFF000000);
            g.m_280137_(this.f_96547_, "✖ Delete", yes[0] + yes[2] / 2, yes[1] + 5, 0xFFFFFF);
        }
    }

    /* ── misc ───────────────────────────────────────────────────────────────── */

    @Override
    public boolean m_7043_() { return false; }
}
