// Stand-in for Minecraft's MutableComponent (Minecraft is not served here): a literal or translatable text; the
// console prints plain text, so a style is taken and not kept.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** The translation key, or null for a literal. */
    public String getKey() { return key; }

    public String getString() {
        if (literal != null) return literal;
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
        String pattern = Language.getInstance().getOrDefault(key);
        try { return String.format(pattern, resolved); } catch (RuntimeException e) { return pattern; }
    }

    /** withStyle */
    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        op.apply(Style.EMPTY);
        return this;
    }

    @Override public String toString() { return getString(); }
}
