// Stand-in for Cloth Config's AbstractConfigListEntry (Cloth Config is not served here): one labelled number field.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T extends Comparable<T>> {
    public final Component label;
    public final T value;
    public T min, max;
    public Component[] tooltip = new Component[0];
    public Consumer<T> saveConsumer = v -> {};
    private final Function<String, T> parser;

    public AbstractConfigListEntry(Component label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
    }

    /** The typed text as a value, or the reason it is refused. */
    public Object parse(String text) {
        T v;
        try { v = parser.apply(text.trim()); } catch (NumberFormatException e) { return "not a number"; }
        if (min != null && v.compareTo(min) < 0) return "less than " + min;
        if (max != null && v.compareTo(max) > 0) return "more than " + max;
        return v;
    }
}
