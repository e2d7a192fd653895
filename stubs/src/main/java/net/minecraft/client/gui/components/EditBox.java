// Stand-in for Minecraft's EditBox (Minecraft is not served here): one line of text typed at its end, held to
// its filter and maximum length, telling its responder of every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); }

    /** setValue: refused when the filter refuses it; cut to the maximum length. */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /** getValue */
    public String m_94155_() { return value; }
    /** setResponder */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    /** setFilter */
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }
    /** setMaxLength */
    public void m_94199_(int max) {
        maxLength = max;
        if (value.length() > max) m_94144_(value.substring(0, max));
    }
    /** setHint */
    public void m_257771_(Component hint) { this.hint = hint; }
    /** setBordered: the stand-in draws no border. */
    public void m_94182_(boolean bordered) {}

    private void edit(String text) {
        if (text.length() <= maxLength && filter.test(text)) m_94144_(text);
    }

    @Override public boolean mouseClicked(double mx, double my, int button) { return isMouseOver(mx, my); }

    @Override public boolean charTyped(char c) {
        if (!focused || c < ' ' || c == 127 || c == '§') return false;
        edit(value + c);
        return true;
    }

    @Override public boolean keyPressed(int key) {
        if (!focused || key != 259 || value.isEmpty()) return false;
        edit(value.substring(0, value.length() - 1));
        return true;
    }

    @Override public String describe() {
        return super.describe() + " value \"" + value + "\""
                + (value.isEmpty() && hint != null ? " hint \"" + hint.getString() + "\"" : "");
    }
}
