// Stand-in for Minecraft's Screen (Minecraft is not served here): widgets in the order added; a click goes to the
// first widget under it, which takes the focus; typed keys go to the focused widget.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int KEY_ESCAPE = 256, KEY_ENTER = 257, KEY_TAB = 258, KEY_BACKSPACE = 259;

    protected final Component title;
    protected Minecraft minecraft;
    /** width / height */
    public int f_96543_, f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    public List<AbstractWidget> getWidgets() { return widgets; }

    /** Called by Minecraft.setScreen: sizes the screen and builds its widgets anew. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** clearWidgets: the focused widget keeps the keys until another takes the focus. */
    protected void m_169413_() { widgets.clear(); }

    /** setFocused */
    public void m_7522_(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    /** render */
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        for (AbstractWidget w : List.copyOf(widgets)) if (w.f_93624_) w.render(g, mx, my, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    /** onClose */
    public void m_7379_() { minecraft.m_91152_(null); }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** mouseClicked */
    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget w : List.copyOf(widgets)) {
            if (w.mouseClicked(mx, my, button)) {
                if (widgets.contains(w)) m_7522_(w);
                return true;
            }
        }
        return false;
    }

    /** mouseReleased / mouseDragged / mouseScrolled */
    public boolean m_6348_(double mx, double my, int button) { return false; }
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) { return false; }
    public boolean m_6050_(double mx, double my, double delta) { return false; }

    public boolean keyPressed(int key) {
        // Escape always closes this screen, unlike Minecraft, which first asks shouldCloseOnEsc.
        if (key == KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        // Tab ignores Shift and only moves forward, unlike Minecraft, where Shift-Tab moves back.
        if (key == KEY_TAB) {
            List<AbstractWidget> shown = widgets.stream().filter(w -> w.f_93624_).toList();
            if (shown.isEmpty()) return false;
            m_7522_(shown.get((shown.indexOf(focused) + 1) % shown.size()));
            return true;
        }
        return focused != null && focused.keyPressed(key);
    }

    public boolean charTyped(char c) { return focused != null && focused.charTyped(c); }

    /** Called when another screen takes this one's place. */
    public void removed() {}
}
