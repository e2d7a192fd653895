/*
 * Registers the codec of LootCasesGlobalModifier as a global loot modifier serializer named
 * "albetec:loot_cases_modifier". Loot modifier data that names this id is decoded with that codec,
 * which is why the supplier returns the shared CODEC instance.
 */
package com.albetec.lootcases.init;

import com.mojang.serialization.Codec;
import com.albetec.lootcases.loot.LootCasesGlobalModifier;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LootModifierInit {

    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "albetec");

    public static final RegistryObject<Codec<LootCasesGlobalModifier>> LOOT_CASES_MODIFIER =
            LOOT_MODIFIERS.register("loot_cases_modifier",
                    () -> LootCasesGlobalModifier.CODEC);
}
