// Stand-in for Cloth Config's number field builders (Cloth Config is not served here).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class FieldBuilder<T extends Comparable<T>> {
    private final AbstractConfigListEntry<T> entry;

    public FieldBuilder(Component label, T value, Function<String, T> parser) {
        entry = new AbstractConfigListEntry<>(label, value, parser);
    }

    /** The stand-in screen has no reset button, so the default is not kept. */
    public FieldBuilder<T> setDefaultValue(T value) { return this; }
    public FieldBuilder<T> setMin(T min) { entry.min = min; return this; }
    public FieldBuilder<T> setMax(T max) { entry.max = max; return this; }
    public FieldBuilder<T> setTooltip(Component... tooltip) { entry.tooltip = tooltip; return this; }
    public FieldBuilder<T> setSaveConsumer(Consumer<T> consumer) { entry.saveConsumer = consumer; return this; }
    public AbstractConfigListEntry<T> build() { return entry; }
}
