/*
 * Defines a shaped crafting recipe that hands back a copy of the stack in grid index 4 in its
 * remaining items, so that stack is returned to the grid and not used up. Its Serializer reads
 * recipes from JSON and from the network through RecipeSerializer.f_44076_, which yields a
 * ShapedRecipe, and copies every field into this subclass. It writes through that same serializer.
 */
package com.albetec.lootcases.recipe;

import com.google.gson.JsonObject;
import com.albetec.lootcases.init.RecipeInit;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Receta con forma que devuelve una copia del ítem del slot central
 * en lugar de consumirlo.
 */
public class LootCaseShapedRecipe extends ShapedRecipe {

    public LootCaseShapedRecipe(ResourceLocation idIn, String group, CraftingBookCategory category, int width, int height, 
                                 NonNullList<Ingredient> ingredients, ItemStack result) {
        super(idIn, group, category, width, height, ingredients, result);
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer inv) {
        // super is called explicitly because m_7457_ below delegates to this method, so going
        // through this.m_7457_ would recurse without end.
        NonNullList<ItemStack> remainingItems = super.m_7457_(inv);
        
        // El ítem del slot central (índice 4) no se consume
        ItemStack centerStack = inv.m_8020_(4);

        // Index 4 is the middle cell of a 3x3 grid counted row by row. An empty center keeps
        // whatever remainder super computed.
        if (!centerStack.m_41619_()) {
            remainingItems.set(4, centerStack.m_41777_());
        }
        
        return remainingItems;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        // Returns the serializer registered in RecipeInit, so this recipe is loaded and synced
        // through the Serializer below.
        return RecipeInit.LOOT_CASE_SHAPED.get();
    }

    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer inv) {
        return this.getRemainingItems(inv);
    }

    /**
     * Serializador para cargar la receta desde JSON
     */
    public static class Serializer implements RecipeSerializer<LootCaseShapedRecipe> {
        
        @Override
        public LootCaseShapedRecipe m_6729_(ResourceLocation pRecipeId, JsonObject pJson) {
            // The parsed recipe is rebuilt field by field as this subclass, so recipes loaded from
            // data get the center-slot remainder.
            ShapedRecipe shaped = RecipeSerializer.f_44076_.m_6729_(pRecipeId, pJson);
            return new LootCaseShapedRecipe(shaped.m_6423_(), shaped.m_6076_(), shaped.m_245232_(), shaped.m_44220_(), shaped.m_44221_(), shaped.m_7527_(), shaped.m_8043_(RegistryAccess.f_243945_));
        }

        @Override
        public LootCaseShapedRecipe m_8005_(ResourceLocation pRecipeId, FriendlyByteBuf pBuffer) {
            ShapedRecipe shaped = RecipeSerializer.f_44076_.m_8005_(pRecipeId, pBuffer);
            // The buffer path rebuilds the recipe the same way, so recipes read from the network
            // are also this subclass.
            return new LootCaseShapedRecipe(shaped.m_6423_(), shaped.m_6076_(), shaped.m_245232_(), shaped.m_44220_(), shaped.m_44221_(), shaped.m_7527_(), shaped.m_8043_(RegistryAccess.f_243945_));
        }

        @Override
        public void m_6178_(FriendlyByteBuf pBuffer, LootCaseShapedRecipe pRecipe) {
            // Writing uses the same shaped serializer the read methods parse with, so the written
            // and read formats match.
            RecipeSerializer.f_44076_.m_6178_(pBuffer, pRecipe);
        }
    }
}
