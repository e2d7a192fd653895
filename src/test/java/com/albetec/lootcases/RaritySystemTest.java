/*
 * Checks RaritySystem.getRarity on vanilla items and on a rarity name stored in a stack's tag, and
 * rollRarity on fixed rolls under set weights; Game.get() runs once before any registry lookup.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.albetec.lootcases.config.ModConfig;
import com.albetec.lootcases.rarity.RaritySystem;
import com.albetec.lootcases.rarity.RaritySystem.CaseRarity;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rarity rules every case rests on. */
class RaritySystemTest {

    @BeforeAll
    static void start() { Game.get(); }

    /**
     * A one-item stack of the item registered under id.
     */
    private static CaseRarity of(String id) {
        return RaritySystem.getRarity(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id))));
    }

    @Test
    void toolsFollowTheirTierUsesArmourItsChestplateAndOthersTheirDurability() {
        // Tier uses set the band: 131 is still NORMAL and 250 is RARO, so the RARO floor lies
        // between them.
        assertEquals(CaseRarity.NORMAL, of("minecraft:golden_sword"));     // 32 uses
        assertEquals(CaseRarity.NORMAL, of("minecraft:stone_pickaxe"));    // 131, the top of normal
        assertEquals(CaseRarity.RARO, of("minecraft:iron_axe"));           // 250
        assertEquals(CaseRarity.EPICO, of("minecraft:diamond_hoe"));       // 1561
        assertEquals(CaseRarity.LEGENDARIO, of("minecraft:netherite_shovel")); // 2031

        // Armour is ranked by the chestplate value noted, not by the piece itself: 400 and 528 are
        // both EPICO, and 592 is LEGENDARIO.
        assertEquals(CaseRarity.NORMAL, of("minecraft:leather_boots"));    // chestplate 80
        assertEquals(CaseRarity.RARO, of("minecraft:chainmail_helmet"));   // 240
        assertEquals(CaseRarity.EPICO, of("minecraft:turtle_helmet"));     // 400
        assertEquals(CaseRarity.EPICO, of("minecraft:diamond_leggings"));  // 528
        assertEquals(CaseRarity.LEGENDARIO, of("minecraft:netherite_chestplate")); // 592

        assertEquals(CaseRarity.EPICO, of("minecraft:trident"));
        assertEquals(CaseRarity.RARO, of("minecraft:crossbow"));
        // Items outside tools and armour go by durability: shears at 238 stay NORMAL, and a
        // diamond, with none, is NORMAL too.
        assertEquals(CaseRarity.NORMAL, of("minecraft:shears"));           // durability 238
        assertEquals(CaseRarity.NORMAL, of("minecraft:diamond"));          // no durability
    }

    @Test
    void aStoredRarityWinsUnlessItIsNotARarity() {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:apple")));
        // A stored name overrides the item's rank, so a plain apple reads MITICO.
        stack.m_41784_().m_128359_("AlbetecCaseRarity", "MITICO");
        assertEquals(CaseRarity.MITICO, RaritySystem.getRarity(stack));
        // An unknown name gives NORMAL instead of an error.
        stack.m_41784_().m_128359_("AlbetecCaseRarity", "SHINY");
        assertEquals(CaseRarity.NORMAL, RaritySystem.getRarity(stack));
    }

    @Test
    void theRollSplitsByTheConfiguredWeights() {
        // The weights sum to 100, the bound the fixed Random asserts nextInt receives.
        ModConfig.WEIGHT_NORMAL.set(50);
        ModConfig.WEIGHT_RARO.set(30);
        ModConfig.WEIGHT_EPICO.set(14);
        ModConfig.WEIGHT_LEGENDARIO.set(5);
        ModConfig.WEIGHT_MITICO.set(1);
        // Rolls test both ends of each band, taken in weight order: 0..49 NORMAL, 50..79 RARO,
        // 80..93 EPICO, 94..98 LEGENDARIO, 99 MITICO.
        int[] rolls = { 0, 49, 50, 79, 80, 93, 94, 98, 99 };
        CaseRarity[] expected = { CaseRarity.NORMAL, CaseRarity.NORMAL, CaseRarity.RARO, CaseRarity.RARO, CaseRarity.EPICO,
                CaseRarity.EPICO, CaseRarity.LEGENDARIO, CaseRarity.LEGENDARIO, CaseRarity.MITICO };
        for (int i = 0; i < rolls.length; i++) {
            int roll = rolls[i];
            Random fixed = new Random() {
                @Override public int nextInt(int bound) {
                    assertEquals(100, bound);
                    return roll;
                }
            };
            assertEquals(expected[i], RaritySystem.rollRarity(fixed), "roll " + roll);
        }
    }
}
