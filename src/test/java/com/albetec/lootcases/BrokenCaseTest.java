/*
 * Checks the random ("broken") case. Using one from slot 0 takes one case, gives one random item,
 * costs one point of health, and prints particles on the use and over the following ticks. Across
 * many draws the reward never belongs to the excluded item classes or ids, and its amount keeps to
 * the configured bounds. Each test starts from Game.reset with the amount bounds set to 1..11. The
 * reward helper finds the rolled stack whether it sits in slot 1 or has joined the cases left in
 * slot 0.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.config.ModConfig;
import com.albetec.lootcases.init.ItemInit;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 5: the broken case. */
class BrokenCaseTest {

    @BeforeEach
    void reset() {
        Game.reset();
        // The first test checks the reward count against the bounds 1..11; the second test sets
        // its own bounds.
        ModConfig.RANDOM_CASE_MIN_AMOUNT.set(1);
        ModConfig.RANDOM_CASE_MAX_AMOUNT.set(11);
    }

    /** The reward in slot 1, or joined to the cases left in slot 0 when it is itself a broken case. */
    private static ItemStack reward(Inventory inv, int casesLeft) {
        if (!inv.m_8020_(1).m_41619_()) return inv.m_8020_(1);
        // A reward that is itself a random case joins slot 0. A copy of slot 0 less the casesLeft
        // cases that were already there stands for the reward: with 2 left and 7 in slot 0, the
        // reward is 5.
        ItemStack joined = inv.m_8020_(0).m_41777_();
        joined.m_41764_(joined.m_41613_() - casesLeft);
        return joined;
    }

    @Test
    void usingOneGivesOneRandomItemHurtsAndPlaysParticlesOverTheNextTicks() {
        Inventory inv = Game.get().player.m_150109_();
        // Three cases are given and one is used, so two remain; the reward helper takes those two
        // off slot 0.
        String out = Game.run("give albetec:random_case 3", "use");
        ItemStack reward = reward(inv, 2);
        assertEquals(ItemInit.RANDOM_CASE.get(), inv.m_8020_(0).m_41720_());
        // Slot 0 holds both the leftover cases and any case-type reward, so the reward's share is
        // removed before 2 is expected.
        assertEquals(2, inv.m_8020_(0).m_41613_() - (reward.m_41720_() == ItemInit.RANDOM_CASE.get() ? reward.m_41613_() : 0));
        // The count is capped both by the configured maximum of 11 and by the stack's own cap,
        // whichever is lower.
        int max = Math.min(11, reward.m_41741_());
        assertTrue(reward.m_41613_() >= 1 && reward.m_41613_() <= max, reward.toString());
        assertEquals(19.0f, Game.get().player.getHealth());
        assertTrue(out.contains("hurt: Dev by magic, health 20.0 -> 19.0"), out);
        // The use itself prints three particle lines, and the three ticks that follow print six
        // more.
        assertEquals(3, out.split("particles: ").length - 1, out);

        String later = Game.run("tick 3", "tick 4", "tick 5");
        assertEquals(6, later.split("particles: ").length - 1, later);
    }

    @Test
    void rewardsAreNeverExcludedItemsAndTheirAmountKeepsToTheBounds() {
        ModConfig.RANDOM_CASE_MIN_AMOUNT.set(7);
        ModConfig.RANDOM_CASE_MAX_AMOUNT.set(3); // min above max: max wins
        Inventory inv = Game.get().player.m_150109_();
        // An excluded item left in the pool is one of fewer items than the registry holds, so 20 draws per
        // registry item miss it less than once in e^20 (about 5 * 10^8) runs.
        for (int i = 0, draws = 20 * ForgeRegistries.ITEMS.getValues().size(); i < draws; i++) {
            // Each draw resets slot 0 to one case, empties slot 1 and restores health, so no case
            // is left over and the reward is looked up with 0 left.
            inv.setItem(0, new ItemStack(ItemInit.RANDOM_CASE.get()));
            inv.setItem(1, ItemStack.f_41583_);
            Game.get().player.setHealth(20);
            Game.run("use");
            ItemStack reward = reward(inv, 0);
            String id = String.valueOf(ForgeRegistries.ITEMS.getKey(reward.m_41720_()));
            var item = reward.m_41720_();
            assertFalse(item instanceof TieredItem || item instanceof ArmorItem || item instanceof BowItem
                    || item instanceof CrossbowItem || item instanceof TridentItem || item instanceof ShearsItem
                    || item instanceof FishingRodItem, id);
            assertFalse(id.matches("minecraft:(barrier|.*command_block.*|structure_.*|jigsaw|debug_stick|light|spawner|"
                    + "knowledge_book|bedrock|end_portal_frame|petrified_oak_slab|reinforced_deepslate|"
                    + "ender_dragon_spawn_egg|wither_spawn_egg)"), id);
            // With min 7 above max 3 the max wins, so a stackable reward must be exactly 3; a
            // stack capped at 1 comes as 1.
            assertEquals(reward.m_41741_() <= 1 ? 1 : 3, reward.m_41613_(), id);
        }
    }
}
