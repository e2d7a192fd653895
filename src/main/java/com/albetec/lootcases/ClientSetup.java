/*
 * Builds the in-game config screen for the mod with Cloth Config and registers it with Forge's
 * config-screen extension point. register installs a factory, and each time the screen is opened
 * buildScreen reads the current ModConfig values into double and int fields split across four
 * categories. Edits reach ModConfig only through each field's save consumer. The builder's saving
 * runnable then writes ModConfig.SPEC to disk.
 */
package com.albetec.lootcases;

import com.albetec.lootcases.config.ModConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * Registers client-side extension points.
 *
 * Adds an in-game config screen, grouped by category.
 */
public class ClientSetup {

    /**
     * Registers a supplier rather than a screen, so no screen is built until the config button is
     * used. The inner lambda ignores its first argument and passes only the parent screen on.
     */
    public static void register() {
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> buildScreen(parent))
        );
    }

    /**
     * Builds a new screen on each call, so every field starts from the value ModConfig holds at
     * that moment rather than what the screen showed last time. The parent is set so that closing
     * the screen returns there.
     */
    private static Screen buildScreen(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.m_237113_("Soy Adicto - Loot Cases"));

        ConfigEntryBuilder entry = builder.entryBuilder();

        // ---- Chest loot ----
        ConfigCategory loot = builder.getOrCreateCategory(Component.m_237113_("Chest Loot"));

        // Chances are fractions limited to 0.0 through 1.0 by the field bounds, so the default
        // 0.01 means 1%. Per the tooltip, the chance applies separately to each case type.
        loot.addEntry(entry.startDoubleField(
                        Component.m_237113_("Case Chance"), ModConfig.CASE_CHANCE.get())
                .setDefaultValue(0.01).setMin(0.0).setMax(1.0)
                .setTooltip(Component.m_237113_("Chance for a case (per type) to appear in world chests. 0.05 = 5%"))
                .setSaveConsumer(val -> ModConfig.CASE_CHANCE.set(val))
                .build());

        // The default 0.03 is a 3% chance. The save consumer only sets the value in ModConfig;
        // writing to disk is left to the saving runnable.
        loot.addEntry(entry.startDoubleField(
                        Component.m_237113_("Key Chance"), ModConfig.KEY_CHANCE.get())
                .setDefaultValue(0.03).setMin(0.0).setMax(1.0)
                .setTooltip(Component.m_237113_("Chance for a key to appear in world chests. 0.10 = 10%"))
                .setSaveConsumer(val -> ModConfig.KEY_CHANCE.set(val))
                .build());

        // ---- Mob drops ----
        ConfigCategory mobDrops = builder.getOrCreateCategory(Component.m_237113_("Mob Drops"));

        // The mob-drop chances use the same fraction format and 0.0 to 1.0 bounds as the chest
        // chances, each with a default of 0.01, i.e. 1%.
        mobDrops.addEntry(entry.startDoubleField(
                        Component.m_237113_("Box Drop Chance"), ModConfig.BOX_DROP_CHANCE.get())
                .setDefaultValue(0.01).setMin(0.0).setMax(1.0)
                .setTooltip(Component.m_237113_("Chance for a Box to drop from a monster. 0.10 = 10%"))
                .setSaveConsumer(val -> ModConfig.BOX_DROP_CHANCE.set(val))
                .build());

        mobDrops.addEntry(entry.startDoubleField(
                        Component.m_237113_("Case Piece Drop Chance"), ModConfig.FRAGMENT_DROP_CHANCE.get())
                .setDefaultValue(0.01).setMin(0.0).setMax(1.0)
                .setTooltip(Component.m_237113_("Chance for a Case Piece to drop from a monster. 0.10 = 10%"))
                .setSaveConsumer(val -> ModConfig.FRAGMENT_DROP_CHANCE.set(val))
                .build());

        // ---- Rarity weights ----
        ConfigCategory rarity = builder.getOrCreateCategory(Component.m_237113_("Rarity Weights"));

        // A minimum of 1 keeps every rarity at a non-zero weight. The defaults 50, 30, 14, 5 and 1
        // sum to 100, so under the proportional weighting the tooltip describes, each default
        // equals its percentage. For example, Normal is 50 of 100 (50%) and Mythic is 1 of 100
        // (1%). Raising Normal to 150 makes the total 200 and drops Mythic to 0.5%.
        rarity.addEntry(entry.startIntField(
                        Component.m_237113_("Normal (Gray)"), ModConfig.WEIGHT_NORMAL.get())
                .setDefaultValue(50).setMin(1).setMax(10_000)
                .setTooltip(Component.m_237113_("Weights are proportional to each other, they do not need to sum to 100."))
                .setSaveConsumer(val -> ModConfig.WEIGHT_NORMAL.set(val))
                .build());

        // Only the first weight field carries the proportional-weights tooltip; the remaining
        // rarity fields rely on it and differ only in default.
        rarity.addEntry(entry.startIntField(
                        Component.m_237113_("Rare (Green)"), ModConfig.WEIGHT_RARO.get())
                .setDefaultValue(30).setMin(1).setMax(10_000)
                .setSaveConsumer(val -> ModConfig.WEIGHT_RARO.set(val))
                .build());

        rarity.addEntry(entry.startIntField(
                        Component.m_237113_("Epic (Purple)"), ModConfig.WEIGHT_EPICO.get())
                .setDefaultValue(14).setMin(1).setMax(10_000)
                .setSaveConsumer(val -> ModConfig.WEIGHT_EPICO.set(val))
                .build());

        rarity.addEntry(entry.startIntField(
                        Component.m_237113_("Legendary (Gold)"), ModConfig.WEIGHT_LEGENDARIO.get())
                .setDefaultValue(5).setMin(1).setMax(10_000)
                .setSaveConsumer(val -> ModConfig.WEIGHT_LEGENDARIO.set(val))
                .build());

        rarity.addEntry(entry.startIntField(
                        Component.m_237113_("Mythic (Red)"), ModConfig.WEIGHT_MITICO.get())
                .setDefaultValue(1).setMin(1).setMax(10_000)
                .setSaveConsumer(val -> ModConfig.WEIGHT_MITICO.set(val))
                .build());
        
        // Both item-count fields are limited to 1 through 64, with defaults of 1 and 11.
        ConfigCategory randomCase = builder.getOrCreateCategory(Component.m_237113_("Broken case"));

        // Random Case Min Amount
        randomCase.addEntry(entry.startIntField(
                        Component.m_237113_("Min Items"), ModConfig.RANDOM_CASE_MIN_AMOUNT.get())
                .setDefaultValue(1).setMin(1).setMax(64)
                .setTooltip(Component.m_237113_("Minimum number of items given by the broken case."))
                .setSaveConsumer(val -> ModConfig.RANDOM_CASE_MIN_AMOUNT.set(val))
                .build());

        // Random Case Max Amount
        randomCase.addEntry(entry.startIntField(
                        Component.m_237113_("Max Items"), ModConfig.RANDOM_CASE_MAX_AMOUNT.get())
                .setDefaultValue(11).setMin(1).setMax(64)
                .setTooltip(Component.m_237113_("Maximum number of items given by the broken case."))
                .setSaveConsumer(val -> ModConfig.RANDOM_CASE_MAX_AMOUNT.set(val))
                .build());

        // Save to disk when the screen is saved
        builder.setSavingRunnable(() -> ModConfig.SPEC.save());
        // Nothing reaches ModConfig until the player saves the screen, so leaving without saving
        // discards the edits.
        return builder.build();
    }
}
