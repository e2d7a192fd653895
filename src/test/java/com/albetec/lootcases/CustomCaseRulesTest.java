/*
 * Tests CustomCaseRegistry and CustomCaseDefinition directly by writing JSON to the cases
 * directory and calling load. A roll that lands on an empty rarity falls back to a filled pool and
 * tags the copy it returns. Parsing fills in defaults, reads both English and the other rarity
 * keys with English winning, keeps only known enchantments, and skips bad items, repeated ids,
 * files without an id and non-.json files. Delete returns false for an unknown id and steps past
 * files it cannot read.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.custom.CustomCaseDefinition;
import com.albetec.lootcases.custom.CustomCaseRegistry;
import com.albetec.lootcases.rarity.RaritySystem.CaseRarity;

import java.util.Map;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules custom cases rest on: the roll's fallback, parsing the JSON and deleting a case's file. */
class CustomCaseRulesTest {

    @BeforeEach
    void reset() { Game.reset(); }

    @Test
    void anEmptyRolledPoolFallsBackFromNormalUpAndTagsTheRarityDrawnFrom() {
        // Only mythic can be rolled, and its pool is empty. The fallback starts at normal and
        // climbs, so epic is used before legendary.
        Game.writeCase("t.json", """
                {"id": "t", "rarity_weights": {"normal": 0, "rare": 0, "epic": 0, "legendary": 0, "mythic": 1},
                 "pools": {"legendary": [{"item": "minecraft:diamond"}], "epic": [{"item": "minecraft:emerald"}]}}""");
        CustomCaseRegistry.load();
        CustomCaseDefinition def = CustomCaseRegistry.get("t");
        assertEquals("1 minecraft:emerald {AlbetecCaseRarity:\"EPICO\"}", def.rollItem(new Random()).toString());
        // The tag goes on the returned copy, and the stored pool stack stays untagged.
        assertNull(def.getPool(CaseRarity.EPICO).get(0).m_41783_(), "the pool's own stack is not tagged");
    }

    @Test
    void parsingTakesDefaultsBothKeySetsEnchantmentsAndSkipsWhatItCannotUse() {
        // Count 0 is read as 1, othermod:ghost and "Bad Id" are skipped, and the unknown
        // enchantment is dropped. Both rare and raro are given, and rare's apple wins.
        Game.writeCase("a.json", """
                {"id": "a", "rarity_weights": {"raro": 7, "mythic": -3},
                 "pools": {"normal": [{"item": "minecraft:bone", "count": 0}, {"item": "othermod:ghost"}, {"item": "Bad Id"}],
                           "epico": [{"item": "minecraft:iron_sword", "enchantments": {"minecraft:sharpness": 3, "minecraft:nope": 1}}],
                           "rare": [{"item": "minecraft:apple", "count": 5}], "raro": [{"item": "minecraft:bread"}]}}""");
        // A second file with id a is not the one kept: the loaded case has no display name of its
        // own.
        Game.writeCase("b.json", "{\"id\": \"a\", \"display_name\": \"Second\"}");
        // A file without an id is not loaded, and notes.txt is ignored because it is not .json,
        // which leaves one case.
        Game.writeCase("c.json", "{\"display_name\": \"No id\"}");
        Game.writeCase("notes.txt", "{\"id\": \"txt\"}");
        CustomCaseRegistry.load();

        assertEquals(1, CustomCaseRegistry.getAll().size());
        CustomCaseDefinition a = CustomCaseRegistry.get("a");
        // With nothing given, the display name falls back to the id, the sprite to 1, the quality
        // to common and the stack size to 16.
        assertEquals("a", a.displayName);
        assertEquals(1, a.spriteIndex);
        assertEquals("common", a.quality);
        assertEquals(16, a.stackSize);
        // raro 7 is used and mythic -3 is held as 0; the other weights keep the values 50, 14 and
        // 5.
        assertEquals(Map.of(CaseRarity.NORMAL, 50, CaseRarity.RARO, 7, CaseRarity.EPICO, 14, CaseRarity.LEGENDARIO, 5,
                CaseRarity.MITICO, 0), a.getWeights());
        // The bone's count 0 became 1, and the two unusable items left no entries.
        assertEquals("[1 minecraft:bone]", a.getPool(CaseRarity.NORMAL).toString());
        assertEquals("[5 minecraft:apple]", a.getPool(CaseRarity.RARO).toString(), "the English key wins");
        ItemStack sword = a.getPool(CaseRarity.EPICO).get(0);
        assertEquals(Map.of(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("minecraft:sharpness")), 3),
                EnchantmentHelper.m_44831_(sword));
        assertNull(CustomCaseRegistry.get("txt"));
    }

    @Test
    void aDeleteSkipsFilesItCannotRead() {
        // broken.json cannot be parsed and object_id.json has an id that is not a string. Delete
        // must step past both while looking for the case.
        Game.writeCase("a.json", "{\"id\": \"a\"}");
        Game.writeCase("broken.json", "{ broken");
        Game.writeCase("object_id.json", "{\"id\": {}}");
        CustomCaseRegistry.load();
        // An unknown id returns false and deletes nothing.
        assertFalse(CustomCaseRegistry.delete("nope"));
        assertTrue(CustomCaseRegistry.delete("a"));
        // Deleting also unloads the case from the registry.
        assertNull(CustomCaseRegistry.get("a"));
    }
}
