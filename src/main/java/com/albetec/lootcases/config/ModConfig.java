/*
 * Builds a single Forge config specification in one static initializer, with settings grouped into
 * "loot", "mobDrops", "rarity" and "random_case" sections. Each push opens a section and the
 * matching pop closes it, so every define in between is nested under that section's path. The
 * public value handles are filled in before SPEC is built, and SPEC is only produced once every
 * value has been defined.
 */
package com.albetec.lootcases.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {

    /**
     * Assigned only at the very end of the static block, so it includes every value defined above
     * it.
     */
    public static final ForgeConfigSpec SPEC;

    // ── Loot: chests ──────────────────────────────────────────────────────
    public static final ForgeConfigSpec.DoubleValue CASE_CHANCE;
    /**
     * Chances are fractions clamped by Forge to the 0.0 to 1.0 range, not percentages.
     */
    public static final ForgeConfigSpec.DoubleValue KEY_CHANCE;

    // ── Mob drops ──────────────────────────────────────────────────────────
    public static final ForgeConfigSpec.DoubleValue BOX_DROP_CHANCE;
    public static final ForgeConfigSpec.DoubleValue FRAGMENT_DROP_CHANCE;

    // ── Rarity weights (proportional, not normalized) ─────────────────────
    public static final ForgeConfigSpec.IntValue WEIGHT_NORMAL;
    /**
     * With the defaults the weights sum to 50+30+14+5+1 = 100, so NORMAL gets 50/100 (50%) and
     * MITICO gets 1/100 (1%). The minimum of 1 means config cannot give any rarity a zero chance.
     */
    public static final ForgeConfigSpec.IntValue WEIGHT_RARO;
    public static final ForgeConfigSpec.IntValue WEIGHT_EPICO;
    public static final ForgeConfigSpec.IntValue WEIGHT_LEGENDARIO;
    public static final ForgeConfigSpec.IntValue WEIGHT_MITICO;

    // ── Broken case settings ───────────────────────────────────────────────
    public static final ForgeConfigSpec.IntValue RANDOM_CASE_MIN_AMOUNT;
    /**
     * Minimum and maximum are defined separately, each ranging from 1 to 64.
     */
    public static final ForgeConfigSpec.IntValue RANDOM_CASE_MAX_AMOUNT;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("Albetec Loot Cases - Configuration").push("loot");

        CASE_CHANCE = b
            .comment("Chance for a case to appear in a world chest (per case type).",
                     "0.0 = never, 1.0 = always. Default: 0.05 = 5%")
            .defineInRange("caseLootChance", 0.05, 0.0, 1.0);

        KEY_CHANCE = b
            .comment("Chance for a key to appear in a world chest.",
                     "0.0 = never, 1.0 = always. Default: 0.10 = 10%")
            .defineInRange("keyLootChance", 0.10, 0.0, 1.0);

        // Each pop must match its earlier push; without it, the mobDrops keys would nest inside
        // "loot".
        b.pop();

        b.comment("Chances for items to drop from monsters (not chest loot).").push("mobDrops");

        BOX_DROP_CHANCE = b
            .comment("Chance for a Box to drop from a monster.",
                     "0.0 = never, 1.0 = always. Default: 0.10 = 10%")
            .defineInRange("boxDropChance", 0.10, 0.0, 1.0);

        FRAGMENT_DROP_CHANCE = b
            .comment("Chance for a Case Piece to drop from a monster.",
                     "0.0 = never, 1.0 = always. Default: 0.10 = 10%")
            .defineInRange("fragmentDropChance", 0.10, 0.0, 1.0);

        b.pop();

        b.comment(
            "Rarity weights when opening a case.",
            "Do not need to sum to 100, they are proportional to each other.",
            "Example: Normal=50 Mythic=1 means Normal is 50 times more common than Mythic."
        ).push("rarity");

        WEIGHT_NORMAL      = b.comment("NORMAL rarity weight (gray). Default: 50")
            .defineInRange("weightNormal",     50, 1, 10000);

        WEIGHT_RARO        = b.comment("RARE rarity weight (green). Default: 30")
            .defineInRange("weightRaro",       30, 1, 10000);

        WEIGHT_EPICO       = b.comment("EPIC rarity weight (purple). Default: 14")
            .defineInRange("weightEpico",      14, 1, 10000);

        WEIGHT_LEGENDARIO  = b.comment("LEGENDARY rarity weight (gold). Default: 5")
            .defineInRange("weightLegendario",  5, 1, 10000);

        WEIGHT_MITICO      = b.comment("MYTHIC rarity weight (red). Default: 1")
            .defineInRange("weightMitico",      1, 1, 10000);

        b.pop();

        b.comment("Broken case settings.").push("random_case");

        RANDOM_CASE_MIN_AMOUNT = b
            .comment("Minimum number of items given by the Broken case. Default: 1")
            .defineInRange("randomCaseMinAmount", 1, 1, 64);

        RANDOM_CASE_MAX_AMOUNT = b
            .comment("Maximum number of items given by the Broken case. Default: 11")
            .defineInRange("randomCaseMaxAmount", 11, 1, 64);

        b.pop();

        // Must come after every define; a value defined after build would not be part of SPEC.
        SPEC = b.build();
    }
}
