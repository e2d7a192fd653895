// Stand-in for Minecraft's Button (Minecraft is not served here).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int w, int h, Component message, OnPress onPress) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    @Override public void onClick(double mx, double my) { onPress.onPress(this); }

    /** Enter or space presses a focused button. */
    @Override public boolean keyPressed(int key) {
        // Keypad Enter does not press the button here, and an inactive or hidden button still
        // fires, unlike Minecraft, whose button checks both.
        if (key != 257 && key != 32) return false;
        onPress.onPress(this);
        return true;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, w = 150, h = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        /** bounds */
        public Builder m_252987_(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; return this; }
        /** build */
        public Button m_253136_() { return new Button(x, y, w, h, message, onPress); }
    }
}
