// Stand-in for Minecraft's AbstractWidget (Minecraft is not served here): a box on the screen that takes the
// mouse and the keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    protected Component message;
    /** visible */
    public boolean f_93624_ = true;
    public boolean active = true;
    protected boolean focused;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height;
        this.message = message;
    }

    public int y() { return y; }
    /** setTooltip */
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    public void setFocused(boolean focused) { this.focused = focused; }
    /** isFocused */
    public boolean m_93696_() { return focused; }

    public boolean isMouseOver(double mx, double my) {
        return f_93624_ && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public boolean mouseClicked(double mx, double my, int button) {
        if (!active || !isMouseOver(mx, my) || button != 0) return false;
        // Minecraft plays the button click sound on a click; this stub plays none.
        onClick(mx, my);
        return true;
    }

    public void onClick(double mx, double my) {}
    public boolean keyPressed(int key) { return false; }
    public boolean charTyped(char c) { return false; }

    /** Widgets draw nothing the frame records; the screen lists them. */
    public void render(GuiGraphics g, int mx, int my, float partialTick) {}

    /** One line for the `screen` listing. */
    public String describe() {
        return String.format("%s \"%s\" @%d,%d %dx%d%s%s%s", getClass().getSimpleName(), message.getString(),
                x, y, width, height, f_93624_ ? "" : " (hidden)", focused ? " (focused)" : "",
                tooltip != null ? " tooltip \"" + tooltip.message().getString() + "\"" : "");
    }
}
