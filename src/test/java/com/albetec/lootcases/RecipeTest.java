/*
 * Crafts the albetec:upgrade recipe through Game.run's text commands, then round-trips the same
 * recipe through its serializer and a byte buffer, checking shape, serializer and the item kept in
 * the grid.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.init.ItemInit;
import com.albetec.lootcases.recipe.LootCaseShapedRecipe;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 11: the albetec:loot_case_shaped recipe type. */
class RecipeTest {

    private static final ResourceLocation ID = new ResourceLocation("albetec", "upgrade");

    @BeforeEach
    void reset() { Game.reset(); }

    @Test
    void aDatapackRecipeCraftsItsResultAndGivesTheCentreItemBack() {
        String d = "minecraft:diamond";
        // The 9 grid words go row by row, so five diamonds and the case fill the top two rows and
        // "-" leaves the bottom empty: the 3 by 2 shape checked below.
        String out = Game.run("give " + d + " 5", "give albetec:weapon_case",
                "craft " + String.join(" ", d, d, d, d, "albetec:weapon_case", d, "-", "-", "-"), "inv");
        assertTrue(out.contains("crafted 1x Armor Case by albetec:upgrade"), out);
        assertTrue(out.contains("left in the grid, back to the inventory: 1x Weapon Case"), out);
        // Checks only the final inv listing, from its health line on.
        String inv = out.substring(out.lastIndexOf("health"));
        assertTrue(inv.contains("1x Armor Case [albetec:armor_case]") && inv.contains("1x Weapon Case [albetec:weapon_case]"), inv);
        assertFalse(inv.contains("Diamond"), "the diamonds are used up");
    }

    @Test
    void theSerializerRoundTripsOverTheNetwork() {
        LootCaseShapedRecipe recipe = (LootCaseShapedRecipe) Game.get().recipes.get(ID);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        LootCaseShapedRecipe.Serializer serializer = (LootCaseShapedRecipe.Serializer) recipe.m_7707_();
        serializer.m_6178_(buf, recipe);
        // The copy is read back from the bytes just written, so what is asserted next had to
        // survive the trip.
        LootCaseShapedRecipe copy = serializer.m_8005_(ID, buf);

        assertEquals(serializer, copy.m_7707_());
        assertEquals(3, copy.m_44220_(), "width");
        assertEquals(2, copy.m_44221_(), "height");
        // Only slot 4 holds the case; the list the copy returns from the grid is expected to keep
        // it at 4.
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        grid.setItem(4, new ItemStack(ItemInit.WEAPON_CASE.get()));
        assertEquals("1 albetec:weapon_case", copy.m_7457_(grid).get(4).toString(), "the centre item is kept");
    }
}
