package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.recipe.LootCaseShapedRecipe;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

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
        String out = Game.run("give " + d + " 8", "give albetec:weapon_case",
                "craft " + String.join(" ", d, d, d, d, "albetec:weapon_case", d, d, d, d), "inv");
        assertTrue(out.contains("crafted 1x Armor Case by albetec:upgrade"), out);
        assertTrue(out.contains("left in the grid, back to the inventory: 1x Weapon Case"), out);
        String inv = out.substring(out.lastIndexOf("health"));
        assertTrue(inv.contains("1x Armor Case [albetec:armor_case]") && inv.contains("1x Weapon Case [albetec:weapon_case]"), inv);
        assertFalse(inv.contains("Diamond"), "the diamonds are used up");

        assertTrue(Game.run("give " + d, "craft " + d + " - - - - - - - -").contains("no recipe matches"));
    }

    @Test
    void theSerializerRoundTripsOverTheNetwork() {
        LootCaseShapedRecipe recipe = (LootCaseShapedRecipe) Game.get().recipes.get(ID);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        LootCaseShapedRecipe.Serializer serializer = (LootCaseShapedRecipe.Serializer) recipe.m_7707_();
        serializer.m_6178_(buf, recipe);
        LootCaseShapedRecipe copy = serializer.m_8005_(ID, buf);

        assertEquals(0, buf.readableBytes());
        assertEquals(recipe.m_44220_(), copy.m_44220_());
        assertEquals(recipe.m_44221_(), copy.m_44221_());
        assertEquals(recipe.m_6076_(), copy.m_6076_());
        assertEquals(recipe.m_245232_(), copy.m_245232_());
        for (int i = 0; i < 9; i++)
            assertEquals(recipe.m_7527_().get(i).getItems(), copy.m_7527_().get(i).getItems());
        assertEquals(recipe.m_8043_(null).toString(), copy.m_8043_(null).toString());
    }
}
