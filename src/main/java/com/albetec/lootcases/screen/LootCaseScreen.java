/*
 * Draws the client-side screen of a loot case menu and runs its opening animation locally. A
 * closed case bobs and, on button 1, shakes with a random sound until button 0 opens it; the open
 * case lists the menu's pool by rarity with weight percentages and offers rolls of 1, 2 or 5.
 * startRoll sends the request through LootCasePacket and clears per-roll state; setResults builds
 * one roulette strip per result, which the background render pass spins onto its winner before
 * showing reveal effects, a one-time celebration and a grid of winners. caseOpened, animating and
 * whether realResults is empty pick the view.
 */
package com.albetec.lootcases.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;
import com.albetec.lootcases.custom.CustomCaseDefinition;
import com.albetec.lootcases.custom.CustomCaseRegistry;
import com.albetec.lootcases.menu.LootCaseMenu;
import com.albetec.lootcases.rarity.RaritySystem;
import com.albetec.lootcases.rarity.RaritySystem.CaseRarity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * All view state lives in fields of this instance and is read and written from the input handlers
 * and the background render method, so each frame recomputes positions from the current time
 * instead of advancing a stored animation step.
 */
@OnlyIn(Dist.CLIENT)
public class LootCaseScreen extends AbstractContainerScreen<LootCaseMenu> {

    /**
     * The GUI is always centred from these sizes, and the case textures are drawn at exactly this
     * size, so changing them also rescales the textures.
     */
    private static final int GUI_WIDTH  = 380;
    private static final int GUI_HEIGHT = 360;

    private static final int SLOT_SIZE   = 20;
    private static final int ITEM_GAP    = 8;
    /**
     * Distance from one slot's left edge to the next, 20 + 8 = 28 px; every conversion between a
     * strip pixel offset and a strip index divides by this value.
     */
    private static final int SLOT_STEP   = SLOT_SIZE + ITEM_GAP;
    private static final int ROULETTE_PADDING = 3;
    /**
     * Height of one roulette row: the slot plus 3 px of padding above and below, 26 px.
     */
    private static final int ROULETTE_H  = SLOT_SIZE + ROULETTE_PADDING * 2;

    /**
     * Default spin time of a row; setResults stores it into rowDurationMs for each row, and the
     * render pass reads the per-row value.
     */
    private static final long ANIM_MS = 3000;

    /**
     * Content area inside the open-case texture, relative to the GUI's top-left corner, giving
     * OPEN_W = 237 and OPEN_H = 135; the roulettes, the pool list and the post-spin grid are all
     * placed from these values.
     */
    private static final int OPEN_X1 = 71,  OPEN_Y1 = 45;
    private static final int OPEN_X2 = 308, OPEN_Y2 = 180;
    private static final int OPEN_W  = OPEN_X2 - OPEN_X1;
    private static final int OPEN_H  = OPEN_Y2 - OPEN_Y1;

    /**
     * Vertical offsets from the GUI top: the title baseline and the row of roll buttons.
     */
    private static final int TITLE_Y = 16;
    private static final int BTN_Y   = 331;

    /**
     * Winners of the current roll; a non-empty list switches the open view from the pool list to
     * the roulettes. realRarities holds one entry per non-empty stack, in the same order.
     */
    private List<ItemStack>             realResults = new ArrayList<>();
    private List<RaritySystem.CaseRarity> realRarities = new ArrayList<>();
    /**
     * caseOpenTime drives both the delayed open sound and the slide-in of the pool list;
     * delayedOpenSoundPlayed makes that sound play once per opening.
     */
    private boolean caseOpened    = false;
    private long    caseOpenTime  = 0;
    private boolean delayedOpenSoundPlayed = false;

    /**
     * Kept so openCaseAnimation can switch the same button instances that were added to the
     * screen.
     */
    private final List<Button> openButtons = new ArrayList<>();

    /**
     * One bob cycle of the closed case lasts 1400 ms and moves it at most 1 px up or down.
     */
    private static final long BOB_PERIOD_MS = 1400;
    private static final int  BOB_AMPLITUDE = 1;
    /**
     * Time for the pool list to slide in and fade in after the case opens.
     */
    private static final long LIST_REVEAL_MS = 350;
    private boolean shaking        = false;
    private long    shakeStart     = 0;
    private static final long SHAKE_DURATION_MS = 750;
    /**
     * A new shake may start 1300 ms after the previous one began, and never while one is still
     * running.
     */
    private static final long SHAKE_COOLDOWN_MS = BOB_PERIOD_MS - 100;
    private long    lastShakeTime  = 0;

    /**
     * True from setResults until the frame in which every row has stopped; while set, rolls are
     * ignored and the list input is disabled.
     */
    private boolean animating      = false;
    private long    animStart      = 0;

    /**
     * celebrationDone ensures the end-of-roll sound or celebration packet is sent only once per
     * roll; startRoll resets it.
     */
    private boolean hasMythic = false;
    private boolean celebrationDone = false;

    /**
     * strips.get(r) is the item sequence of roulette row r, and targetOffsets.get(r) the pixel
     * offset at which its winner sits under the centre marker.
     */
    private final List<List<ItemStack>> strips        = new ArrayList<>();
    private final List<Integer>         targetOffsets = new ArrayList<>();

    private final Random clientRandom = new Random();

    /**
     * Pixel scroll of the pool list, kept within 0..maxScrollOffset; maxScrollOffset is recomputed
     * each frame from the list's content height.
     */
    private int scrollOffset = 0;
    private int maxScrollOffset = 0;

    private static final int LIST_ITEM_SIZE = 18;

    /**
     * Rarities whose item rows are hidden; rarityHeaderHitboxes holds {x, y, width, height} of
     * each header drawn in the last frame, used to toggle them on click.
     */
    private final Set<RaritySystem.CaseRarity> collapsedRarities = new HashSet<>();
    private final Map<RaritySystem.CaseRarity, int[]> rarityHeaderHitboxes = new HashMap<>();

    private boolean draggingScrollbar = false;
    /**
     * Scrollbar geometry cached from the last frame in which the list needed scrolling, so mouse
     * handling can hit-test and map positions without recomputing the layout.
     */
    private int scrollBarX, scrollBarTrackY, scrollBarTrackH, scrollBarThumbH;

    /**
     * Roulette items are scaled by a Gaussian of their distance from the centre: 1.45 at the
     * marker, falling towards 0.55, with a spread of 1.6 slots.
     */
    private static final float ARC_MIN_SCALE = 0.55f;
    private static final float ARC_MAX_SCALE = 1.45f;
    private static final float ARC_SIGMA_SLOTS = 1.6f;

    /**
     * Easing curves picked per row by easeForStyle.
     */
    private static final int STYLE_NORMAL  = 0;
    private static final int STYLE_ABRUPT  = 1;
    private static final int STYLE_SOFT    = 2;

    /**
     * Per-row lists indexed like strips and rebuilt together in setResults: spin duration, easing
     * style, last slot that played a tick (-1 before the first), reveal start time (-1 until the
     * row stops) and live particles.
     */
    private final List<Long>    rowDurationMs     = new ArrayList<>();
    private final List<Integer> rowStyle          = new ArrayList<>();
    private final List<Integer> rowLastTickSlot   = new ArrayList<>();
    private final List<Long>    rowRevealStart    = new ArrayList<>();

    /**
     * Timestamp of the previous background frame, 0 before the first; used to derive the particle
     * time step.
     */
    private long lastFrameNanos = 0;

    /**
     * One reveal particle: position in pixels relative to the row centre, velocity in pixels per
     * second, half-size in pixels, and age and lifetime in seconds.
     */
    private static class GuiParticle {
        float x, y;
        float vx, vy;
        float size;
        float life = 0;
        final float maxLife;
        final int color;
        GuiParticle(float x, float y, float vx, float vy, float size, float maxLife, int color) {
            this.x = x; this.y = y; this.vx = vx; this.vy = vy;
            this.size = size; this.maxLife = maxLife; this.color = color;
        }
    }
    private final List<List<GuiParticle>> rowParticles = new ArrayList<>();

    private static final String MOD_ID = "albetec";

    private static final boolean USE_CUSTOM_TEXTURES = true;

    private static final int PARTICLE_TEX_SIZE = 32;
    private static final int GLOW_TEX_W = 96, GLOW_TEX_H = 32;

    private static final ResourceLocation TEX_PARTICLE_EPICO =
        new ResourceLocation(MOD_ID, "textures/gui/lootcases/effects/particle_epico.png");
    private static final ResourceLocation TEX_PARTICLE_LEGENDARIO =
        new ResourceLocation(MOD_ID, "textures/gui/lootcases/effects/particle_legendario.png");
    private static final ResourceLocation TEX_PARTICLE_MITICO =
        new ResourceLocation(MOD_ID, "textures/gui/lootcases/effects/particle_mitico.png");

    @SuppressWarnings("unused")
    private static final ResourceLocation TEX_GLOW_EPICO =
        new ResourceLocation(MOD_ID, "textures/gui/lootcases/effects/glow_epico.png");
    @SuppressWarnings("unused")
    private static final ResourceLocation TEX_GLOW_LEGENDARIO =
        new ResourceLocation(MOD_ID, "textures/gui/lootcases/effects/glow_legendario.png");
    @SuppressWarnings("unused")
    private static final ResourceLocation TEX_GLOW_MITICO =
        new ResourceLocation(MOD_ID, "textures/gui/lootcases/effects/glow_mitico.png");

    /**
     * Case colour names, selected from a custom case's sprite index and used to build the texture
     * paths for the open and closed case.
     */
    private static final String[] CASE_COLOR_NAMES = {
        "naranja", "amarillo", "rojo", "morado", "azul", "verde"
    };

    private static final int CLOSED_WIDTH  = 380;
    private static final int CLOSED_HEIGHT = 360;
    private final ResourceLocation borderTexture;
    private final ResourceLocation closedCaseTexture;

    /**
     * Maps sprite index n to entry (n - 1) mod 6, so index 1 picks the first name and index 7
     * wraps back to it; index 0 gives -1, which fails the range check. Non-custom cases, unknown
     * ids and negative results all fall back to the first name.
     */
    private static String resolveCaseColorName(LootCaseMenu menu) {
        if (menu.isCustom()) {
            CustomCaseDefinition def =
                CustomCaseRegistry.get(menu.getCustomCaseId());
            if (def != null) {
                int colorIdx = ((def.spriteIndex - 1) % CASE_COLOR_NAMES.length);
                if (colorIdx >= 0 && colorIdx < CASE_COLOR_NAMES.length) {
                    return CASE_COLOR_NAMES[colorIdx];
                }
            }
        }
        return "naranja";
    }

    /**
     * Sets the inherited size fields to the GUI constants and resolves both case textures once,
     * from the colour chosen for this menu.
     */
    public LootCaseScreen(LootCaseMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = GUI_WIDTH;
        this.f_97727_ = GUI_HEIGHT;

        String color = resolveCaseColorName(menu);
        this.borderTexture = new ResourceLocation(MOD_ID,
            "textures/gui/lootcases/cases/caja_abierta_" + color + ".png");
        this.closedCaseTexture = new ResourceLocation(MOD_ID,
            "textures/gui/lootcases/cases/caja_cerrada_" + color + ".png");
    }

    /**
     * Centres the GUI, then lays out three 70 px buttons with 10 px gaps (230 px in all, starting
     * 75 px from the GUI's left edge) for rolls of 1, 2 and 5.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        int x = (f_96543_ - GUI_WIDTH)  / 2;
        int y = (f_96544_ - GUI_HEIGHT) / 2;

        int btnW = 70, gap = 10, total = 3 * btnW + 2 * gap;
        int startX = x + (GUI_WIDTH - total) / 2;
        int[] amounts = {1, 2, 5};
        // Cleared before adding so openButtons holds only the buttons created in this call when
        // the layout is rebuilt.
        openButtons.clear();
        for (int i = 0; i < amounts.length; i++) {
            final int amt = amounts[i];
            Button btn = Button.m_253074_(
                Component.m_237110_("gui.albetec.open_button", amt),
                b -> startRoll(amt))
                .m_252987_(startX + i * (btnW + gap), y + BTN_Y, btnW, 20)
                .m_253136_();
            // The button's f_93624_ flag follows caseOpened at creation and is set to true by
            // openCaseAnimation.
            btn.f_93624_ = caseOpened;
            this.m_142416_(btn);
            openButtons.add(btn);
        }
    }

    /**
     * Handles presses in priority order: on the closed case, button 1 shakes and button 0 opens;
     * on the pool list, button 0 toggles a rarity header or starts a scrollbar drag. Anything else
     * goes to the superclass.
     */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (!caseOpened && button == 1) {
            int x = (f_96543_ - GUI_WIDTH) / 2, y = (f_96544_ - GUI_HEIGHT) / 2;
            if (mx >= x && mx < x + GUI_WIDTH && my >= y && my < y + GUI_HEIGHT) {
                long nowMs = System.currentTimeMillis();
                // A press during a shake or within the cooldown still counts as handled, since the
                // return below is reached either way.
                if (!shaking && (nowMs - lastShakeTime) >= SHAKE_COOLDOWN_MS) {
                    lastShakeTime = nowMs;
                    shaking = true;
                    shakeStart = nowMs;
                    if (Minecraft.m_91087_().f_91074_ != null) {
                        LocalPlayer p = Minecraft.m_91087_().f_91074_;
                        // One of three sounds with a randomised pitch, followed by a second sound
                        // played on every shake.
                        int pick = clientRandom.nextInt(3);
                        if (pick == 0) {
                            p.m_5496_(
                                SoundEvents.f_11785_,
                                0.65f, 0.85f + clientRandom.nextFloat() * 0.30f
                            );
                        } else if (pick == 1) {
                            p.m_5496_(
                                SoundEvents.f_12617_,
                                0.75f, 0.80f + clientRandom.nextFloat() * 0.30f
                            );
                        } else {
                            p.m_5496_(
                                SoundEvents.f_11750_,
                                0.70f, 0.90f + clientRandom.nextFloat() * 0.30f
                            );
                        }
                        p.m_5496_(
                            SoundEvents.f_184215_,
                            0.9f, 0.6f + clientRandom.nextFloat() * 0.4f
                        );
                    }
                }
                return true;
            }
        }

        if (!caseOpened && button == 0) {
            int x = (f_96543_ - GUI_WIDTH) / 2, y = (f_96544_ - GUI_HEIGHT) / 2;
            if (mx >= x && mx < x + GUI_WIDTH && my >= y && my < y + GUI_HEIGHT) {
                openCaseAnimation(); return true;
            }
        }

        // Headers and scrollbar exist only in the list view, which shows when there are no results
        // and nothing is spinning.
        if (caseOpened && realResults.isEmpty() && !animating && button == 0) {
            for (Map.Entry<RaritySystem.CaseRarity, int[]> e : rarityHeaderHitboxes.entrySet()) {
                int[] hb = e.getValue();
                if (mx >= hb[0] && mx < hb[0] + hb[2] && my >= hb[1] && my < hb[1] + hb[3]) {
                    // Removes the rarity if present, otherwise adds it, so each click flips
                    // collapsed and expanded.
                    if (!collapsedRarities.remove(e.getKey())) {
                        collapsedRarities.add(e.getKey());
                    }
                    if (Minecraft.m_91087_().f_91074_ != null) {
                        Minecraft.m_91087_().f_91074_.m_5496_(
                            SoundEvents.f_12490_.m_203334_(), 0.3f, 1.0f
                        );
                    }
                    return true;
                }
            }
        }

        // The hit area is 2 px wider than the 3 px bar on each side and covers the full track
        // height, so a press anywhere on the track jumps the thumb there.
        if (caseOpened && realResults.isEmpty() && !animating && button == 0
                && maxScrollOffset > 0
                && mx >= scrollBarX - 2 && mx < scrollBarX + 5
                && my >= scrollBarTrackY && my < scrollBarTrackY + scrollBarTrackH) {
            draggingScrollbar = true;
            dragScrollbarTo(my); return true;
        }
        return super.m_6375_(mx, my, button);
    }

    /**
     * While a drag started on the scrollbar, each move keeps mapping the pointer to a scroll
     * position.
     */
    @Override
    public boolean m_7979_(double mx, double my, int button, double dragX, double dragY) {
        if (draggingScrollbar) { dragScrollbarTo(my); return true; }
        return super.m_7979_(mx, my, button, dragX, dragY);
    }

    /**
     * Any release ends a scrollbar drag and is consumed.
     */
    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (draggingScrollbar) { draggingScrollbar = false; return true; }
        return super.m_6348_(mx, my, button);
    }

    /**
     * Centres the thumb on the pointer and maps its position linearly onto 0..maxScrollOffset.
     * Example: track 100 px, thumb 20 px, pointer 50 px below the track top gives t = (50 - 10) /
     * 80 = 0.5, half of the maximum scroll.
     */
    private void dragScrollbarTo(double my) {
        // A thumb as tall as the track leaves no usable length, which would divide by zero below.
        if (scrollBarTrackH <= scrollBarThumbH) { scrollOffset = 0; return; }
        double usableTrack = scrollBarTrackH - scrollBarThumbH;
        double t = (my - scrollBarTrackY - scrollBarThumbH / 2.0) / usableTrack;
        t = Math.max(0, Math.min(1, t));
        scrollOffset = (int) Math.round(t * maxScrollOffset);
    }

    /**
     * Marks the case open and restarts the clock used for the delayed open sound and the list
     * slide-in.
     */
    private void openCaseAnimation() {
        caseOpened   = true;
        caseOpenTime = System.currentTimeMillis();
        delayedOpenSoundPlayed = false;
        for (Button b : openButtons) b.f_93624_ = true;
    }

    /**
     * The wheel scrolls only the pool list; during a spin or while results are shown it goes to
     * the superclass. Each unit of delta moves 12 px, and a positive delta scrolls towards the
     * top.
     */
    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        if (!realResults.isEmpty() || animating) {
            return super.m_6050_(mx, my, delta);
        }
        scrollOffset = Math.max(0, Math.min(maxScrollOffset, scrollOffset - (int)(delta * 12)));
        return true;
    }

    /**
     * Ignored while rows are spinning. Clearing the results returns the open view to the pool list
     * until setResults delivers the new winners.
     */
    private void startRoll(int amount) {
        if (animating) return;
        LootCasePacket.sendRollRequest(this.f_97732_.f_38840_, amount);
        realResults.clear();realRarities.clear();
        strips.clear(); targetOffsets.clear();
        celebrationDone = false; hasMythic = false;
        scrollOffset = 0;
        rowDurationMs.clear();
        rowStyle.clear();
        rowLastTickSlot.clear();
        rowRevealStart.clear();
        rowParticles.clear();
    }

    /**
     * Builds one strip per result: 20 + 3r random pool items, the winner, then 10 more, so lower
     * rows travel farther and run longer. All stacks are copies, so animation never shares stacks
     * with the menu's pool.
     */
    public void setResults(List<ItemStack> items) {
        realResults = new ArrayList<>(items);
        realRarities.clear(); hasMythic = false;
        for (ItemStack s : items) {
            if (!s.m_41619_()) {
                RaritySystem.CaseRarity r =
                    RaritySystem.getRarity(s);
                realRarities.add(r);
                if (r == RaritySystem.CaseRarity.MITICO) hasMythic = true;
            }
        }

        // With an empty pool, the strip holds only the winner, at index 0, and its target offset
        // clamps to 0.
        List<ItemStack> pool = this.f_97732_.getRoulettePool();

        strips.clear(); targetOffsets.clear();
        rowDurationMs.clear();
        rowStyle.clear();
        rowLastTickSlot.clear();
        rowRevealStart.clear();
        rowParticles.clear();

        final int rouletteW = OPEN_W - 6;
        // Offset that places a slot under the centre marker
        final int centerPx  = rouletteW / 2 - 2 - 14;
        for (int r = 0; r < realResults.size(); r++) {
            ItemStack winner = realResults.get(r);
            List<ItemStack> strip = new ArrayList<>();
            int preItems = 20 + r * 3;
            for (int i = 0; i < preItems; i++) {
                if (!pool.isEmpty())
                    strip.add(pool.get(clientRandom.nextInt(pool.size())).m_41777_());
            }
            int winnerIndex = strip.size();
            strip.add(winner.m_41777_());
            for (int i = 0; i < 10; i++) {
                if (!pool.isEmpty())
                    strip.add(pool.get(clientRandom.nextInt(pool.size())).m_41777_());
            }
            strips.add(strip);
            targetOffsets.add(Math.max(0, winnerIndex * SLOT_STEP - centerPx));
            rowDurationMs.add(ANIM_MS);
            rowStyle.add(STYLE_NORMAL);
            rowLastTickSlot.add(-1);
            rowRevealStart.add(-1L);
            rowParticles.add(new ArrayList<>());
        }
        // Starting the clock here makes all rows begin spinning in the same frame.
        animating   = true;
        animStart   = System.currentTimeMillis();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        m_280072_(g, mx, my);
    }

    /**
     * Left empty so the superclass version does not run; the title is drawn in the background
     * method instead.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {}

    /**
     * Draws everything for the current state: the closed case, or the open case with its title and
     * either the roulettes and result grid or the pool list.
     */
    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int x = (f_96543_ - GUI_WIDTH)  / 2;
        int y = (f_96544_ - GUI_HEIGHT) / 2;

        // The closed view draws only the case, so none of the open-view state below is touched
        // until the case opens.
        if (!caseOpened) { renderClosedCase(g, x, y, System.currentTimeMillis()); return; }

        RenderSystem.enableBlend();
        g.m_280163_(borderTexture, x, y, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);
        RenderSystem.disableBlend();

        int openX = x + OPEN_X1, openY = y + OPEN_Y1;
        g.m_280509_(openX, openY, openX + OPEN_W, openY + OPEN_H, 0x660A0A0A);
        renderOutlineNoBottom(g, openX, openY, OPEN_W, OPEN_H, 0xFF333333);

        String title;
        if (this.f_97732_.isCustom()) {
            title = this.f_97732_.getDisplayTitle();
        } else {
            title = switch (this.f_97732_.getCaseType()) {
                case WEAPON -> I18n.m_118938_("gui.albetec.weapon_case.title");
                case TOOL   -> I18n.m_118938_("gui.albetec.tool_case.title");
                case ARMOR  -> I18n.m_118938_("gui.albetec.armor_case.title");
            };
        }
        g.m_280137_(this.f_96547_, title, x + GUI_WIDTH / 2, y + TITLE_Y, 0xFFFF55);

        final int contentY = openY + 2;
        final int rouletteX = openX + 3, rouletteW = OPEN_W - 6;

        long nowNanos = System.nanoTime();
        // Frame time in seconds for particles, 0 on the first frame and capped at 0.1 s so a
        // stalled frame cannot fling particles far.
        float dt = lastFrameNanos == 0 ? 0f : Math.min(0.1f, (nowNanos - lastFrameNanos) / 1_000_000_000f);
        lastFrameNanos = nowNanos;

        long now = System.currentTimeMillis();
        final long OPEN_SOUND_DELAY_MS = 120;
        // The open sound waits 120 ms after the click and plays once per opening.
        if (!delayedOpenSoundPlayed
                && (now - caseOpenTime) >= OPEN_SOUND_DELAY_MS) {
            delayedOpenSoundPlayed = true;
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_5496_(
                    SoundEvents.f_184216_, 1.4f, 1.0f
                );
            }
        }

        int postZoneY1 = y + OPEN_Y2;

        if (!realResults.isEmpty() && !strips.isEmpty()) {
            boolean anyStillSpinning = false;
            final int ROULETTE_PER_GAP = 5;

            int rowsCount = strips.size();
            // Gap between rows is whatever height is left over, at most 5 px. Five rows: (135 -
            // 130) / 4 = 1 px gap and a 134 px block; two rows get the full 5 px, a 57 px block
            // centred 39 px down.
            int rowGap = (rowsCount > 1)
                ? Math.max(0, Math.min(ROULETTE_PER_GAP, (OPEN_H - rowsCount * ROULETTE_H) / (rowsCount - 1)))
                : 0;
            int rowsBlockH = rowsCount * ROULETTE_H + Math.max(0, rowsCount - 1) * rowGap;
            int rouletteContentY = openY + Math.max(0, (OPEN_H - rowsBlockH) / 2);

            for (int r = 0; r < strips.size(); r++) {
                int ry = rouletteContentY + r * (ROULETTE_H + rowGap);
                long duration = (r < rowDurationMs.size()) ? rowDurationMs.get(r) : ANIM_MS;
                long rowElapsed = now - animStart;
                // All rows share animStart but each has its own duration, so a row stops once its
                // own time has elapsed.
                boolean rowSpinning = animating && rowElapsed < duration;

                if (rowSpinning) {
                    anyStillSpinning = true;
                    double progress = (double) rowElapsed / duration;
                    int style = (r < rowStyle.size()) ? rowStyle.get(r) : STYLE_NORMAL;
                    double eased = easeForStyle(style, progress);
                    // The eased fraction of the row's target offset; at progress 0.5 the default
                    // cubic curve has already covered 87.5% of the distance.
                    int off = (int)(eased * targetOffsets.get(r));
                    drawRoulette(g, rouletteX, ry, rouletteW, strips.get(r), off);

                    // Tick sound each time a new slot passes the centre marker
                    int centerPx = rouletteW / 2 - 2 - 14;
                    // Index of the strip slot under the marker, using the same 99 px centre offset
                    // as setResults; a change since the last frame means a new item just passed.
                    int currentSlot = (off + centerPx) / SLOT_STEP;
                    int lastSlot = rowLastTickSlot.get(r);
                    if (currentSlot != lastSlot) {
                        rowLastTickSlot.set(r, currentSlot);
                        double speed = 1.0 - progress;
                        // No ticks in the last 5% of the spin (the final 150 ms of a 3000 ms row),
                        // when the strip barely moves.
                        if (speed > 0.05 && Minecraft.m_91087_().f_91074_ != null) {
                            Minecraft.m_91087_().f_91074_.m_5496_(
                                SoundEvents.f_12490_.m_203334_(),
                                0.3f, 0.8f + clientRandom.nextFloat() * 0.4f
                            );
                        }
                    }
                } else {
                    drawRoulette(g, rouletteX, ry, rouletteW, strips.get(r), targetOffsets.get(r));

                    // The first frame in which a row is stopped stamps its reveal start, so each
                    // row's effects run on their own clock.
                    if (rowRevealStart.get(r) == -1L) {
                        rowRevealStart.set(r, now);
                    }
                    long revealElapsed = now - rowRevealStart.get(r);
                    // Reveal effects last 3000 ms and only for the three highest rarities; later
                    // frames draw the stopped strip alone.
                    if (revealElapsed <= 3000 && r < realRarities.size()) {
                        RaritySystem.CaseRarity rarity = realRarities.get(r);
                        if (rarity == CaseRarity.EPICO
                                || rarity == CaseRarity.LEGENDARIO
                                || rarity == CaseRarity.MITICO) {
                            drawRarityReveal(g, rouletteX, ry, rouletteW, ROULETTE_H,
                                rarity, revealElapsed, dt, rowParticles.get(r));
                        }
                    }
                }
            }

            if (anyStillSpinning) {
                long elapsed = now - animStart;
                // Cycles 0 to 3 trailing dots every 400 ms; at 1300 ms elapsed it shows three.
                int dots = (int)((elapsed / 400) % 4);
                int dotsY = postZoneY1 + 14;
                g.m_280137_(this.f_96547_,
                    "\u00a7e" + I18n.m_118938_("gui.albetec.opening") + ".".repeat(dots),
                    x + GUI_WIDTH / 2, dotsY, 0xFFFFFF);
            } else {
                // Runs in the first frame after every row has stopped: clears animating, then
                // either sends the celebration packet for a mythic result or plays a sound for the
                // best legendary or epic result.
                if (animating) {
                    animating = false;
                    if (!celebrationDone) {
                        celebrationDone = true;
                        if (hasMythic)
                            LootCasePacket.sendCelebration(this.f_97732_.f_38840_);
                        else {
                            RaritySystem.CaseRarity best = getBestRarity();
                            if (Minecraft.m_91087_().f_91074_ != null) {
                                if (best == CaseRarity.LEGENDARIO) {
                                    Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12275_, 0.8f, 1.0f);
                                } else if (best == CaseRarity.EPICO) {
                                    Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_144243_, 1.5f, 1.3f);
                                }
                            }
                        }
                    }
                }

                int cols = 5, gridSlot = 24;
                int gridY = postZoneY1 + 14;
                // Up to ten winners in rows of five 24 px cells, centred on the GUI; three winners
                // give a 72 px grid starting 154 px from the left edge.
                int gridW = Math.min(realResults.size(), cols) * gridSlot;
                int gridX = x + (GUI_WIDTH - gridW) / 2;
                for (int i = 0; i < realResults.size() && i < 10; i++) {
                    ItemStack stack = realResults.get(i);
                    if (stack.m_41619_()) continue;
                    RaritySystem.CaseRarity rarity = i < realRarities.size() ? realRarities.get(i) : RaritySystem.CaseRarity.NORMAL;
                    int cx = gridX + (i % cols) * gridSlot, cy = gridY + (i / cols) * gridSlot;
                    // Fill is the rarity colour at alpha 0xBB, under a full-alpha border of the
                    // same colour.
                    int rarColor = (RaritySystem.getRarityColor(rarity) & 0x00FFFFFF) | 0xBB000000;
                    g.m_280509_(cx, cy, cx + SLOT_SIZE + 2, cy + SLOT_SIZE + 2, rarColor);
                    g.m_280637_(cx, cy, SLOT_SIZE + 2, SLOT_SIZE + 2, RaritySystem.getRarityColor(rarity));
                    g.m_280480_(stack, cx + 2, cy + 2);
                    if (mx >= cx && mx < cx + SLOT_SIZE + 2 && my >= cy && my < cy + SLOT_SIZE + 2) {
                        List<Component> tt = new ArrayList<>();
                        tt.add(stack.m_41786_());
                        tt.add(Component.m_237113_(getRarityText(rarity)));
                        g.m_280666_(this.f_96547_, tt, mx, my);
                    }
                }
            }
        } else {
            // Pool list view, shown before the first roll and between a roll request and its
            // results.
            long sinceOpen = now - caseOpenTime;
            float revealT  = Math.min(1f, sinceOpen / (float) LIST_REVEAL_MS);
            // Cubic ease-out of the 350 ms reveal: at 175 ms it is 0.875, so the list sits 1 px
            // below its final place, having started 14 px lower and faded in with the same factor.
            float eased    = 1f - (float) Math.pow(1f - revealT, 3);
            int slideOffset = (int) ((1f - eased) * 14f);

            int listX = openX + 4, listY = contentY + 2 + slideOffset;
            int listW = OPEN_W - 8;
            int listBottom = openY + OPEN_H;
            int listH = Math.max(1, listBottom - listY);

            int bgColor = scaleAlpha(0x66111111, eased);
            g.m_280509_(listX, listY, listX + listW, listY + listH, bgColor);
            renderOutlineNoBottom(g, listX, listY, listW, listH, scaleAlpha(0xFF444444, eased));

            RaritySystem.CaseRarity[] rarityOrder = {
                RaritySystem.CaseRarity.NORMAL,    RaritySystem.CaseRarity.RARO,
                RaritySystem.CaseRarity.EPICO,     RaritySystem.CaseRarity.LEGENDARIO,
                RaritySystem.CaseRarity.MITICO
            };
            // With listW = 229 this fits 12 items of 18 px per row.
            int cols = Math.max(1, (listW - 4) / LIST_ITEM_SIZE);

            // Rows are either a rarity header or a list of item stacks
            List<Object> rows = new ArrayList<>();
            for (RaritySystem.CaseRarity rarity : rarityOrder) {
                List<ItemStack> rarityItems =
                    this.f_97732_.getPoolByRarity(rarity);
                if (rarityItems.isEmpty()) continue;
                rows.add(rarity);
                if (collapsedRarities.contains(rarity)) continue;
                // A rarity with items always gets a header; its items follow in chunks of cols
                // only when it is expanded.
                for (int i = 0; i < rarityItems.size(); i += cols) {
                    int end = Math.min(i + cols, rarityItems.size());
                    rows.add(new ArrayList<>(rarityItems.subList(i, end)));
                }
            }

            int totalContentH = 0;
            for (Object row : rows) {
                // Headers are 13 px tall and item rows 18 px, matching the heights used when
                // drawing.
                totalContentH += (row instanceof RaritySystem.CaseRarity) ? 13 : LIST_ITEM_SIZE;
            }
            int visibleH   = listH - 4;
            // Clamping here also fixes a scroll position left too large after a header collapses
            // and the content shrinks.
            maxScrollOffset = Math.max(0, totalContentH - visibleH);
            scrollOffset    = Math.max(0, Math.min(maxScrollOffset, scrollOffset));

            g.m_280588_(listX + 1, listY + 1, listX + listW - 1, listY + listH - 1);

            int cursorY = listY + 2 - scrollOffset;
            ItemStack hovered = ItemStack.f_41583_; // tooltip drawn once the list scissor is off
            // Rebuilt each frame with only the headers actually drawn, so clicks are tested
            // against what the user saw last frame.
            rarityHeaderHitboxes.clear();
            for (Object row : rows) {
                if (row instanceof RaritySystem.CaseRarity rarity) {
                    final int rowH = 13;
                    // Rows wholly outside the list box are skipped, but cursorY still advances for
                    // them.
                    if (cursorY + rowH > listY + 1 && cursorY < listY + listH - 1) {
                        boolean collapsed = collapsedRarities.contains(rarity);
                        String header = switch (rarity) {
                            case NORMAL    -> I18n.m_118938_("gui.albetec.rarity.normal.header") + " " + getRarityPercent(rarity);
                            case RARO      -> I18n.m_118938_("gui.albetec.rarity.rare.header") + " " + getRarityPercent(rarity);
                            case EPICO     -> I18n.m_118938_("gui.albetec.rarity.epic.header") + " " + getRarityPercent(rarity);
                            case LEGENDARIO-> I18n.m_118938_("gui.albetec.rarity.legendary.header") + " " + getRarityPercent(rarity);
                            case MITICO    -> I18n.m_118938_("gui.albetec.rarity.mythic.header") + " " + getRarityPercent(rarity);
                        };
                        g.m_280488_(this.f_96547_, header, listX + 4, cursorY + 1, 0xFFFFFF);

                        String arrow = "\u25B6";
                        int arrowW = this.f_96547_.m_92895_(arrow);
                        int arrowX = listX + listW - 8 - arrowW;
                        int arrowY = cursorY + 1;
                        g.m_280168_().m_85836_();
                        // Expanded headers rotate the arrow 90 degrees about its own centre;
                        // collapsed ones leave it pointing right.
                        if (!collapsed) {
                            float pivotX = arrowX + arrowW / 2.0f;
                            float pivotY = arrowY + this.f_96547_.f_92710_ / 2.0f;
                            g.m_280168_().m_252880_(pivotX, pivotY, 0);
                            g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(90f));
                            g.m_280168_().m_252880_(-pivotX, -pivotY, 0);
                        }
                        g.m_280488_(this.f_96547_, arrow, arrowX, arrowY,
                            scaleAlpha(RaritySystem.getRarityColor(rarity), 0.55f));
                        g.m_280168_().m_85849_();

                        // The whole header width is the click target, not just the arrow.
                        rarityHeaderHitboxes.put(rarity, new int[]{listX, cursorY, listW, rowH});
                    }
                    cursorY += rowH;
                } else if (row instanceof List<?> itemRow) {
                    final int rowH = LIST_ITEM_SIZE;
                    if (cursorY + rowH > listY + 1 && cursorY < listY + listH - 1) {
                        for (int col = 0; col < itemRow.size(); col++) {
                            if (!(itemRow.get(col) instanceof ItemStack stack)) continue;
                            int ix = listX + 2 + col * LIST_ITEM_SIZE, iy = cursorY;
                            g.m_280480_(stack, ix, iy);
                            drawMiniStackCount(g, stack, ix, iy);
                            if (mx >= ix && mx < ix + 16 && my >= iy && my < iy + 16) {
                                hovered = stack;
                            }
                        }
                    }
                    cursorY += rowH;
                }
            }
            g.m_280618_();
            // Drawn after the clipping is closed so the tooltip can extend past the list box.
            if (!hovered.m_41619_()) g.m_280153_(this.f_96547_, hovered, mx, my);

            if (maxScrollOffset > 0) {
                int barX = listX + listW - 5;
                int barH = listH - 4;
                g.m_280509_(barX, listY + 2, barX + 3, listY + 2 + barH, 0xFF333333);
                // Thumb height is proportional to the visible share of the content, but at least
                // 10 px; its top moves linearly from the track top at scroll 0 to the track bottom
                // at maxScrollOffset.
                int thumbH = Math.max(10, barH * visibleH / totalContentH);
                int thumbY = listY + 2 + (barH - thumbH) * scrollOffset / maxScrollOffset;
                g.m_280509_(barX, thumbY, barX + 3, thumbY + thumbH, 0xFF888888);
                // Saved for the mouse handlers, which read them in later events.
                scrollBarX = barX; scrollBarTrackY = listY + 2;
                scrollBarTrackH = barH; scrollBarThumbH = thumbH;
            }
        }
    }

    /**
     * The case bobs on a 1400 ms sine of 1 px and, while shaking, adds a decaying wobble: 5.5
     * horizontal cycles of up to 5 px and 3.5 vertical cycles of up to 2 px over 750 ms. The shake
     * flag is cleared here once its time is up.
     */
    private void renderClosedCase(GuiGraphics g, int x, int y, long now) {
        double phase = (now % BOB_PERIOD_MS) / (double) BOB_PERIOD_MS;
        int bobY = (int) Math.round(Math.sin(phase * Math.PI * 2) * BOB_AMPLITUDE);

        int shakeX = 0, shakeExtraY = 0;
        if (shaking) {
            double elapsed = now - shakeStart;
            if (elapsed >= SHAKE_DURATION_MS) {
                shaking = false;
            } else {
                double progress = elapsed / (double) SHAKE_DURATION_MS;
                double decay = 1.0 - progress;
                shakeX = (int) Math.round(Math.sin(progress * Math.PI * 11) * 5 * decay);
                shakeExtraY = (int) Math.round(Math.sin(progress * Math.PI * 7) * 2 * decay);
            }
        }

        RenderSystem.enableBlend();
        g.m_280163_(closedCaseTexture, x + shakeX, y + bobY + shakeExtraY,
            0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);
        RenderSystem.disableBlend();
    }

    /**
     * Compares by ordinal, so the declaration order of the rarity enum sets the ranking; with no
     * rarities the result is NORMAL.
     */
    private CaseRarity getBestRarity() {
        CaseRarity best = RaritySystem.CaseRarity.NORMAL;
        for (CaseRarity r : realRarities) if (r.ordinal() > best.ordinal()) best = r;
        return best;
    }

    /**
     * Maps progress 0..1 to distance 0..1: ABRUPT is linear and reaches 1 at 88% of the time, SOFT
     * is a quintic ease-out and the default a cubic ease-out. Progress outside 0..1 is clamped
     * first.
     */
    private double easeForStyle(int style, double p) {
        p = Math.min(1, Math.max(0, p));
        return switch (style) {
            case STYLE_ABRUPT -> Math.min(1, p / 0.88);
            case STYLE_SOFT   -> 1.0 - Math.pow(1.0 - p, 5);
            default           -> 1.0 - Math.pow(1.0 - p, 3);
        };
    }

    /**
     * Draws the visible part of a strip starting offset pixels in, scaled by distance from the
     * centre, then the red centre marker. 231 px fits 231 / 28 + 2 = 10 slots, enough to cover
     * partial slots at both edges.
     */
    private void drawRoulette(GuiGraphics g, int rx, int ry, int rw,
                               List<ItemStack> strip, int offset) {
        g.m_280509_(rx, ry, rx + rw, ry + ROULETTE_H, 0xFF1A1A1A);
        g.m_280637_(rx, ry, rw, ROULETTE_H, 0xFF555555);
        g.m_280588_(rx + 1, ry + 1, rx + rw - 1, ry + ROULETTE_H - 1);

        int slots   = rw / SLOT_STEP + 2;
        int startIdx = offset / SLOT_STEP;
        // offset 461 gives startIdx 16 and pixOff 13, so slot s = 4 holds index 20 with its centre
        // at rx + 115, the marker position.
        int pixOff   = offset % SLOT_STEP;
        int centerX  = rx + rw / 2;
        final float sigma = (SLOT_STEP * ARC_SIGMA_SLOTS);

        // Draw the slots farthest from the centre first so the enlarged centre item ends on top
        List<Integer> order = new ArrayList<>(slots);
        for (int s = 0; s < slots; s++) order.add(s);
        order.sort((a, b) -> {
            // Sort key is each slot's centre distance from the marker, largest first.
            int cxa = (rx + 2 + a * SLOT_STEP - pixOff) + (SLOT_STEP / 2);
            int cxb = (rx + 2 + b * SLOT_STEP - pixOff) + (SLOT_STEP / 2);
            return Integer.compare(Math.abs(cxb - centerX), Math.abs(cxa - centerX));
        });

        for (int s : order) {
            int idx = startIdx + s;
            // Slots past either end of the strip are left empty.
            if (idx < 0 || idx >= strip.size()) continue;
            ItemStack item = strip.get(idx);
            if (item.m_41619_()) continue;

            int slotLeft = rx + 2 + s * SLOT_STEP - pixOff;
            int iy = ry + 5;

            int itemCenterX = slotLeft + SLOT_STEP / 2;
            int itemCenterY = iy       + 8;

            float dist = Math.abs(itemCenterX - centerX);
            // Scale falls with distance: 1.45 at the marker, about 1.29 one slot away and about
            // 0.96 two slots away, with sigma = 44.8 px.
            float scale = ARC_MIN_SCALE + (ARC_MAX_SCALE - ARC_MIN_SCALE)
                    * (float)Math.exp(-(dist * dist) / (2f * sigma * sigma));

            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(itemCenterX, itemCenterY, 0);
            g.m_280168_().m_85841_(scale, scale, 1f);
            // Moving back by half of a 16 px item after scaling keeps the item scaled about its
            // own centre.
            g.m_280168_().m_252880_(-8, -8, 0);
            g.m_280480_(item, 0, 0);
            g.m_280168_().m_85849_();
        }
        g.m_280618_();

        int cx = rx + rw / 2;
        g.m_280509_(cx, ry, cx + 1, ry + ROULETTE_H, 0xFFFF3333);
    }

    /**
     * Draws one row's reveal at elapsed time t: the border glows for 2.5 s then fades over 0.5 s,
     * while particles are spawned only during the first 2.5 s. Particle positions are stored
     * relative to the row centre, so a shake moves the border and particles together.
     */
    private void drawRarityReveal(GuiGraphics g, int rx, int ry, int rw, int rh,
                                   RaritySystem.CaseRarity rarity,
                                   long elapsedMs, float dtSeconds,
                                   List<GuiParticle> particles) {
        float t = elapsedMs / 1000f;

        float FADE_OUT_SEC = 0.5f, LIVE_SEC = 2.5f;
        float fade = t < LIVE_SEC ? 1f : Math.max(0f, 1f - (t - LIVE_SEC) / FADE_OUT_SEC);
        boolean spawning = t < LIVE_SEC;

        int baseColor; int particleColor;
        float shakeX = 0, shakeY = 0; int borderThickness = 2;

        switch (rarity) {
            // Rare and lower rarities return before the particle loop, so they draw nothing.
            case RARO: return;
            case EPICO: {
                baseColor = 0x9900CC; particleColor = baseColor;
                float pulse = (float)(0.5 + 0.5 * Math.sin(t * Math.PI * 2 * 1.2));
                // Pulses at 1.2 Hz between alpha 70 and 220, scaled by the fade.
                int alpha = (int)(fade * (70 + pulse * 150));
                drawRarityBorder(g, rarity, rx, ry, rw, rh,
                    (clamp255(alpha) << 24) | baseColor, borderThickness);
                if (spawning && clientRandom.nextFloat() < 0.5f) {
                    // Horizontal start spread evenly over the row width around its centre; epic
                    // particles start at the bottom edge and rise 14 to 24 px/s.
                    float px = rx + clientRandom.nextFloat() * rw - (rx + rw / 2f);
                    particles.add(new GuiParticle(
                        px, rh / 2f,
                        (clientRandom.nextFloat() - 0.5f) * 6f,
                        -14f - clientRandom.nextFloat() * 10f,
                        1.3f + clientRandom.nextFloat() * 1.2f,
                        1.0f, particleColor));
                }
                break;
            }
            case LEGENDARIO: {
                baseColor = 0xFFD700; particleColor = baseColor;
                // Legendary opens with a full-row flash fading from alpha 170 to 0 over 0.25 s,
                // then pulses between half and full alpha at 1 Hz.
                if (t < 0.25f) {
                    int flashAlpha = (int)(170 * (1f - t / 0.25f));
                    g.m_280509_(rx, ry, rx + rw, ry + rh, (clamp255(flashAlpha) << 24) | baseColor);
                }
                float pulse = (float)(0.75 + 0.25 * Math.sin(t * Math.PI * 2 * 1.0));
                int alpha = (int)(fade * 255 * pulse);
                drawRarityBorder(g, rarity, rx, ry, rw, rh,
                    (clamp255(alpha) << 24) | baseColor, borderThickness);
                if (spawning && clientRandom.nextFloat() < 0.4f) {
                    float px = rx + clientRandom.nextFloat() * rw - (rx + rw / 2f);
                    float py = clientRandom.nextFloat() * rh - rh / 2f;
                    // Legendary particles stay in place anywhere in the row and grow to four times
                    // their size over their 0.6 s life.
                    particles.add(new GuiParticle(px, py, 0f, 0f, 1.0f, 0.6f, 0xFFEE88));
                }
                break;
            }
            case MITICO: {
                baseColor = 0xFF2222; particleColor = baseColor;
                if (spawning) {
                    // Jitters the mythic border and particles by up to 1 px on each axis each
                    // frame while spawning.
                    shakeX = Math.round((clientRandom.nextFloat() - 0.5f) * 3f);
                    shakeY = Math.round((clientRandom.nextFloat() - 0.5f) * 3f);
                }
                // Cubing a 2 Hz sine keeps it low most of the cycle with short peaks, giving alpha
                // from 90 to 255 on a 3 px border.
                float heartbeat = (float) Math.pow(
                    0.5 + 0.5 * Math.sin(t * Math.PI * 2 * 2.0), 3);
                int alpha = (int)(fade * (90 + heartbeat * 165));
                drawRarityBorder(g, rarity, rx + (int) shakeX, ry + (int) shakeY, rw, rh,
                    (clamp255(alpha) << 24) | baseColor, 3);
                if (spawning && clientRandom.nextFloat() < 0.6f) {
                    float px = rx + clientRandom.nextFloat() * rw - (rx + rw / 2f);
                    particles.add(new GuiParticle(
                        px, rh / 2f,
                        (clientRandom.nextFloat() - 0.5f) * 4f,
                        -10f - clientRandom.nextFloat() * 14f,
                        1.4f + clientRandom.nextFloat() * 2.0f,
                        0.8f, particleColor));
                }
                break;
            }
            default: return;
        }

        // Each particle ages by the frame time and is removed once its age reaches its lifetime;
        // its alpha falls linearly with age and is multiplied by the row fade.
        int cx = rx + rw / 2 + (int) shakeX, cy = ry + rh / 2 + (int) shakeY;
        Iterator<GuiParticle> it = particles.iterator();
        while (it.hasNext()) {
            GuiParticle p = it.next(); p.life += dtSeconds;
            if (p.life >= p.maxLife) { it.remove(); continue; }
            p.x += p.vx * dtSeconds; p.y += p.vy * dtSeconds;
            float lifeRatio = p.life / p.maxLife;
            float partAlpha = (1f - lifeRatio) * fade;
            float size = (rarity == CaseRarity.LEGENDARIO)
                ? p.size * (1f + lifeRatio * 3f) : p.size;
            int a = clamp255((int)(255 * Math.max(0f, partAlpha)));
            // A fully faded particle stays in the list until its lifetime ends but is not drawn.
            if (a <= 0) continue;
            int color = (a << 24) | (p.color & 0xFFFFFF);
            int px = Math.round(cx + p.x), py = Math.round(cy + p.y);
            int half = Math.max(1, Math.round(size));
            drawRarityParticle(g, rarity, px, py, half, color);
        }
    }

    /**
     * Draws thickness nested outlines, each 1 px farther out, so the border grows outward from the
     * row edge.
     */
    private void drawGlowBorder(GuiGraphics g, int rx, int ry, int rw, int rh,
                                 int argb, int thickness) {
        for (int i = 0; i < thickness; i++) {
            g.m_280637_(rx - i, ry - i, rw + i * 2, rh + i * 2, argb);
        }
    }

    /**
     * Only the alpha of argb is used; the colour comes from the rarity's fixed table, with grey
     * for any other rarity.
     */
    private void drawRarityBorder(GuiGraphics g, RaritySystem.CaseRarity rarity,
                                   int rx, int ry, int rw, int rh,
                                   int argb, int thickness) {
        int color = switch (rarity) {
            case EPICO -> 0xFF9900CC;
            case LEGENDARIO -> 0xFFFFD700;
            case MITICO -> 0xFFFF2222;
            default -> 0xFF555555;
        };
        int alpha = (argb >>> 24) & 0xFF;
        int finalColor = (alpha << 24) | (color & 0xFFFFFF);
        drawGlowBorder(g, rx, ry, rw, rh, finalColor, thickness);
    }

    /**
     * Textured rarities draw a 32 px image scaled to a square of side 2 * half; others get a plain
     * filled square in the given colour.
     */
    private void drawRarityParticle(GuiGraphics g, RaritySystem.CaseRarity rarity,
                                     int px, int py, int half, int argbColor) {
        ResourceLocation tex = switch (rarity) {
            case EPICO      -> TEX_PARTICLE_EPICO;
            case LEGENDARIO -> TEX_PARTICLE_LEGENDARIO;
            case MITICO     -> TEX_PARTICLE_MITICO;
            default -> null;
        };
        if (tex != null) {
            float a = ((argbColor >>> 24) & 0xFF) / 255f;
            // The alpha goes through the shader colour, which is global render state, so it is
            // reset to opaque after the draw to avoid tinting later drawing.
            RenderSystem.setShaderColor(1f, 1f, 1f, a);
            g.m_280411_(tex, px - half, py - half, half * 2, half * 2,
                0, 0, PARTICLE_TEX_SIZE, PARTICLE_TEX_SIZE,
                PARTICLE_TEX_SIZE, PARTICLE_TEX_SIZE);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        } else {
            g.m_280509_(px - half, py - half, px + half, py + half, argbColor);
        }
    }

    /**
     * Counts of 1 or less are not shown. The text is anchored at the cell's bottom-right corner,
     * pushed forward on z so it draws above the item, shrunk to 70% and right-aligned by starting
     * at its own negative width.
     */
    private void drawMiniStackCount(GuiGraphics g, ItemStack stack, int x, int y) {
        if (stack.m_41613_() <= 1) return;
        String text = "x" + stack.m_41613_();
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x + LIST_ITEM_SIZE, y + LIST_ITEM_SIZE, 300);
        g.m_280168_().m_85841_(0.7f, 0.7f, 1f);
        int w = this.f_96547_.m_92895_(text);
        g.m_280056_(this.f_96547_, text, -w, -8, 0xFFFFFF, true);
        g.m_280168_().m_85849_();
    }

    /**
     * Clamps to 0..255 so a computed alpha never spills into the colour bits when shifted left by
     * 24.
     */
    private static int clamp255(int v) { return Math.max(0, Math.min(255, v)); }

    /**
     * Multiplies only the alpha byte and keeps the RGB; 0x66111111 at 0.5 becomes 0x33111111.
     */
    private static int scaleAlpha(int argb, float mult) {
        int a = (argb >>> 24) & 0xFF;
        int newA = clamp255((int)(a * mult));
        return (newA << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Draws the top, left and right edges of a 1 px outline, leaving the bottom open.
     */
    private void renderOutlineNoBottom(GuiGraphics g, int rx, int ry, int rw, int rh, int color) {
        g.m_280509_(rx, ry, rx + rw, ry + 1, color);
        g.m_280509_(rx, ry, rx + 1, ry + rh, color);
        g.m_280509_(rx + rw - 1, ry, rx + rw, ry + rh, color);
    }

    /**
     * A rarity's share of the summed weights to one decimal place, formatted with the default
     * locale; weights 70, 20 and 10 give "10.0%" for the 10. A rarity missing from the map counts
     * as 0, and a total of 0 or less yields "0.0%".
     */
    private String getRarityPercent(CaseRarity rarity) {
        Map<CaseRarity, Integer> weights =
            this.f_97732_.getRarityWeights();
        int total = weights.values().stream().mapToInt(Integer::intValue).sum();
        if (total <= 0) return "0.0%";
        float pct = (weights.getOrDefault(rarity, 0) / (float) total) * 100f;
        return String.format("%.1f%%", pct);
    }

    /**
     * Localised rarity name for the result-grid tooltip; the list headers use separate header
     * keys.
     */
    private String getRarityText(CaseRarity r) {
        return switch (r) {
            case NORMAL -> I18n.m_118938_("gui.albetec.rarity.normal.label");
            case RARO -> I18n.m_118938_("gui.albetec.rarity.rare.label");
            case EPICO -> I18n.m_118938_("gui.albetec.rarity.epic.label");
            case LEGENDARIO -> I18n.m_118938_("gui.albetec.rarity.legendary.label");
            case MITICO -> I18n.m_118938_("gui.albetec.rarity.mythic.label");
        };
    }
}
