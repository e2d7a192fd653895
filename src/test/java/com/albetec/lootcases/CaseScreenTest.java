/*
 * Checks opening built-in and custom cases through the loot case screen. A held case is used, the
 * open button shows the case's name, its rarity chances and its items, and the x1, x2 and x5
 * buttons spend cases, place the rolled items in the inventory and show the results after the
 * roulette wait. Custom cases are read from JSON in the cases directory, and a case whose file is
 * gone after a reload no longer opens. Each test fixes the normal weight at 50 so the shown
 * percentage is known.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.config.ModConfig;
import com.albetec.lootcases.init.ItemInit;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 3 and 4: built-in and custom cases, opened through the Loot Case screen. */
class CaseScreenTest {

    /**
     * These are clicks on the case screen's open and x1/x2/x5 buttons. ROULETTE waits for the
     * roulette to finish before the results are read.
     */
    static final String OPEN_CASE = "click 320 200", OPEN_X1 = "click 230 361", OPEN_X2 = "click 300 361",
            OPEN_X5 = "click 380 361", ROULETTE = "wait 3300";

    @BeforeEach
    void reset() {
        Game.reset();
        ModConfig.WEIGHT_NORMAL.set(50);
    }

    /**
     * Sums the stack counts of the main inventory slots whose stack passes the test.
     */
    private static int count(Inventory inv, java.util.function.Predicate<ItemStack> which) {
        int n = 0;
        for (int i = 0; i < Inventory.MAIN; i++) if (which.test(inv.m_8020_(i))) n += inv.m_8020_(i).m_41613_();
        return n;
    }

    @Test
    void openingAWeaponCaseRollsOnTheServerAndShowsTheResults() {
        Inventory inv = Game.get().player.m_150109_();
        String opened = Game.run("give albetec:weapon_case 3", "use", OPEN_CASE, "screen");
        assertTrue(opened.contains("screen: opened LootCaseScreen \"Weapon Case\""), opened);
        assertTrue(opened.contains("text \"Weapon Case\"") && opened.contains("text \"Normal 50.0%\""), opened);
        assertTrue(opened.contains("missing textures: none"), opened);

        // x2 spends two of the three cases, and the two rewards are already in the inventory
        // before the roulette ends.
        Game.run(OPEN_X2);
        assertEquals(1, count(inv, s -> s.m_41720_() == ItemInit.WEAPON_CASE.get()));
        assertEquals(2, count(inv, s -> !s.m_41619_() && s.m_41720_() != ItemInit.WEAPON_CASE.get()));
        String results = Game.run(ROULETTE, "screen");
        // Each result line in the dump ends with a position at y 216, so counting those lines
        // finds the two results.
        assertEquals(2, results.split(" @\\d+,216\n").length - 1, results);

        // With one case left, x5 spends only that one. No cases remain, and three items in all are
        // held: two from before and one now.
        Game.run(OPEN_X5);
        assertEquals(0, count(inv, s -> s.m_41720_() == ItemInit.WEAPON_CASE.get()));
        assertEquals(3, count(inv, s -> !s.m_41619_()));
    }

    @Test
    void aCustomCaseUsesItsOwnPoolsAndAMythicResultCelebrates() {
        // stack_size 4 caps each case stack, so getting 6 gives 4 in slot 0 and 2 in slot 1. The
        // only pool is mythic, so every roll gives the nether star with count 2.
        Game.writeCase("star.json", """
                {"id": "star", "display_name": "Star Case", "quality": "epic", "stack_size": 4,
                 "pools": {"mitico": [{"item": "minecraft:nether_star", "count": 2}]}}""");
        String got = Game.run("/case reload", "/case get @s star 6", "inv");
        assertTrue(got.contains("slot 0: 4x Star Case [albetec:custom_case] rarity light_purple, stacks to 4 "
                + "tag {CaseId:\"star\",CustomModelData:1,Quality:\"epic\",StackSize:4}"), got);
        assertTrue(got.contains("slot 1: 2x Star Case"), got);

        String list = Game.run("use 0", OPEN_CASE, "screen");
        assertTrue(list.contains("text \"Star Case\"") && list.contains("text \"Mythic 1.0%\"") && list.contains("item Nether Star"), list);

        String rolled = Game.run(OPEN_X1, ROULETTE, "inv");
        // The reward is tagged with the rarity it was drawn from, and a mythic result launches
        // three fireworks and plays a sound.
        assertTrue(rolled.contains("2x Nether Star [minecraft:nether_star] rarity yellow, stacks to 64 tag {AlbetecCaseRarity:\"MITICO\"}"), rolled);
        assertEquals(3, rolled.split("entity added: firework_rocket").length - 1, rolled);
        assertTrue(rolled.contains("sound: minecraft:f_12496_"), rolled);
    }

    @Test
    void aCaseWhoseJsonIsGoneNoLongerOpens() throws Exception {
        Game.writeCase("gone.json", "{\"id\": \"gone\", \"pools\": {\"normal\": [{\"item\": \"minecraft:apple\"}]}}");
        Game.run("/case reload", "/case get @s gone");
        // After the file is deleted and the registry reloaded, the held case names an id the
        // registry no longer has. Using it shows a message naming that id, and no screen opens.
        java.nio.file.Files.delete(com.albetec.lootcases.custom.CustomCaseRegistry.getCasesDir().resolve("gone.json"));
        String out = Game.run("/case reload", "use 0", "screen");
        assertTrue(out.contains("[action bar] This box no longer exists (the JSON is missing: gone)"), out);
        assertTrue(out.contains("screen: none"), out);
    }
}
