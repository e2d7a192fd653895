/*
 * Registers the serializer for LootCaseShapedRecipe as "albetec:loot_case_shaped". The supplier
 * creates one Serializer instance at registration, and recipes whose type is that id are read and
 * written through it.
 */
package com.albetec.lootcases.init;

import com.albetec.lootcases.recipe.LootCaseShapedRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RecipeInit {

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "albetec");

    public static final RegistryObject<RecipeSerializer<LootCaseShapedRecipe>> LOOT_CASE_SHAPED =
            RECIPE_SERIALIZERS.register("loot_case_shaped",
                    LootCaseShapedRecipe.Serializer::new);
}
