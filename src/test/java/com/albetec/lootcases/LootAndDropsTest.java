/*
 * Checks loot and drops with each chance forced to 0 or 1 so every outcome is certain. Chest loot
 * tables gain the key or all three cases through the global loot modifier, while an entity table
 * gains nothing. A killed zombie drops a case piece or a box, while a cow drops nothing. The seven
 * mod items appear in the tools and utilities creative tab, and the custom case does not.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.config.ModConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1, 2 and 12: chest loot through the global loot modifier, mob drops, the creative tab. */
class LootAndDropsTest {

    @BeforeEach
    void reset() { Game.reset(); }

    @Test
    void chestTablesGetTheKeyAndTheThreeCasesOtherTablesNothing() {
        ModConfig.CASE_CHANCE.set(1.0);
        ModConfig.KEY_CHANCE.set(0.0);
        // Even with case chance 1, the zombie table gains nothing, because only chest tables are
        // given loot.
        String out = Game.run("loot minecraft:chests/simple_dungeon", "loot minecraft:entities/zombie");
        assertTrue(out.contains("loot minecraft:chests/simple_dungeon: 1x Weapon Case, 1x Tool Case, 1x Armor Case\n"), out);
        assertTrue(out.contains("loot minecraft:entities/zombie: (nothing)"), out);

        ModConfig.CASE_CHANCE.set(0.0);
        ModConfig.KEY_CHANCE.set(1.0);
        // The key is checked on a different chest table from the cases.
        String key = Game.run("loot minecraft:chests/end_city_treasure");
        assertTrue(key.contains("loot minecraft:chests/end_city_treasure: 1x Key\n"), key);
    }

    @Test
    void monstersDropACasePieceAndABoxAnimalsNothing() {
        ModConfig.FRAGMENT_DROP_CHANCE.set(1.0);
        ModConfig.BOX_DROP_CHANCE.set(0.0);
        String piece = Game.run("kill minecraft:zombie");
        // With fragment chance 1 and box chance 0 there is exactly one drop, the case piece.
        assertTrue(piece.contains("entity added: item 1x Case Piece") && piece.contains("1 drop(s)"), piece);

        ModConfig.FRAGMENT_DROP_CHANCE.set(0.0);
        ModConfig.BOX_DROP_CHANCE.set(1.0);
        String box = Game.run("kill minecraft:zombie");
        assertTrue(box.contains("entity added: item 1x Box") && box.contains("1 drop(s)"), box);
        // Box chance is still 1, yet the cow drops nothing, so these drops come only from
        // monsters.
        assertTrue(Game.run("kill minecraft:cow").contains("0 drop(s)"));
    }

    @Test
    void theSevenItemsAreInToolsAndUtilitiesButNotTheCustomCase() {
        String out = Game.run("creative");
        // The items must appear in the tab in exactly this order.
        assertTrue(out.contains("creative tab minecraft:tools_and_utilities: albetec:llave, albetec:caja, albetec:weapon_case, "
                + "albetec:tool_case, albetec:armor_case, albetec:random_fragment, albetec:random_case\n"), out);
        // Seven albetec: mentions in the whole output means no mod item is listed anywhere else,
        // such as in the combat tab.
        assertEquals(7, out.split("albetec:", -1).length - 1, out);
        assertFalse(out.contains("custom_case"), out);
        assertTrue(out.contains("creative tab minecraft:combat: (nothing added)"), out);
    }
}
