// Stand-in for Cloth Config's ConfigEntryBuilder (Cloth Config is not served here).
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public FieldBuilder<Double> startDoubleField(Component label, double value) {
        return new FieldBuilder<>(label, value, Double::valueOf);
    }

    public FieldBuilder<Integer> startIntField(Component label, int value) {
        return new FieldBuilder<>(label, value, Integer::valueOf);
    }
}
