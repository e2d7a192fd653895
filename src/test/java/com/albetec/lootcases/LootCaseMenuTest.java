/*
 * Fills the game's player's inventory slot by slot, calls LootCaseMenu's countMatchingCases and
 * giveItemsAndConsume, and checks the slots after each call; the second test leaves room for only
 * part of a reward.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.init.ItemInit;
import com.albetec.lootcases.item.CustomCaseItem;
import com.albetec.lootcases.item.LootCaseItem;
import com.albetec.lootcases.menu.LootCaseMenu;

import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A case menu counts and takes only its own cases, across every stack the player holds. */
class LootCaseMenuTest {

    @BeforeEach
    void reset() { Game.reset(); }

    @Test
    void casesAreCountedAndTakenAcrossStacksOfTheirOwnKindOnly() {
        Player player = Game.get().player;
        Inventory inv = player.m_150109_();
        inv.setItem(0, new ItemStack(ItemInit.TOOL_CASE.get(), 2));
        inv.setItem(3, new ItemStack(ItemInit.WEAPON_CASE.get(), 5));
        inv.setItem(5, new ItemStack(ItemInit.TOOL_CASE.get(), 3));
        inv.setItem(7, CustomCaseItem.create(ItemInit.CUSTOM_CASE.get(), "a", 2));
        inv.setItem(8, CustomCaseItem.create(ItemInit.CUSTOM_CASE.get(), "b", 4));
        inv.setItem(Inventory.OFFHAND, new ItemStack(ItemInit.TOOL_CASE.get(), 1));

        LootCaseMenu tools = new LootCaseMenu(1, inv, LootCaseItem.CaseType.TOOL);
        // Tool cases in slot 0 (2), slot 5 (3) and the offhand (1) make 6; slot 3's weapon cases
        // don't count.
        assertEquals(6, tools.countMatchingCases(player));
        // Taking 4 goes in slot order: slot 0's 2, then 2 of slot 5's 3, and the offhand's 1
        // stays.
        tools.giveItemsAndConsume(4, List.of(), player);
        assertEquals(0, inv.m_8020_(0).m_41613_());
        assertEquals(1, inv.m_8020_(5).m_41613_());
        assertEquals(5, inv.m_8020_(3).m_41613_());
        assertEquals(2, tools.countMatchingCases(player));

        LootCaseMenu custom = new LootCaseMenu(2, inv, "b");
        // The name selects the custom case: slot 8's "b" stack of 4 counts, slot 7's "a" stack
        // does not.
        assertEquals(4, custom.countMatchingCases(player));
        // Taking 2 leaves 2 in slot 8 and slot 7 untouched; the 3 LLAVE items are expected in slot
        // 0, emptied above.
        custom.giveItemsAndConsume(2, List.of(new ItemStack(ItemInit.LLAVE.get(), 3)), player);
        assertEquals(2, inv.m_8020_(7).m_41613_());
        assertEquals(2, inv.m_8020_(8).m_41613_());
        assertEquals("3 albetec:llave", inv.m_8020_(0).toString());
    }

    @Test
    void aRewardThatFitsOnlyInPartDropsOnlyTheRest() {
        Player player = Game.get().player;
        Inventory inv = player.m_150109_();
        for (int i = 1; i < Inventory.MAIN; i++) inv.setItem(i, new ItemStack(ItemInit.CAJA.get(), 64));
        inv.setItem(0, new ItemStack(ItemInit.LLAVE.get(), 12));
        // Only slot 0 has room: 4 of the 10 keys take it from 12 to 16 and the other 6 are
        // expected as a dropped item; no case is consumed here.
        String out = Game.capture(() -> new LootCaseMenu(1, inv, LootCaseItem.CaseType.TOOL)
                .giveItemsAndConsume(0, List.of(new ItemStack(ItemInit.LLAVE.get(), 10)), player));
        assertEquals(16, inv.m_8020_(0).m_41613_());
        assertTrue(out.contains("entity added: item 6x Key"), out);
    }
}
