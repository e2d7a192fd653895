/*
 * A Forge global loot modifier that adds key and case items to loot from tables whose id path
 * contains "chests/". Each qualifying roll makes four independent draws: one against KEY_CHANCE
 * for LLAVE and three separate ones against CASE_CHANCE for WEAPON_CASE, TOOL_CASE and ARMOR_CASE.
 * A single chest can therefore gain anywhere from zero to four extra stacks. CODEC reads only the
 * condition array through codecStart, and codec() returns it.
 */
package com.albetec.lootcases.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.albetec.lootcases.config.ModConfig;
import com.albetec.lootcases.init.ItemInit;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class LootCasesGlobalModifier extends LootModifier {

    /**
     * The modifier has no settings beyond its conditions, so codecStart alone is enough to decode
     * it.
     */
    public static final Codec<LootCasesGlobalModifier> CODEC = RecordCodecBuilder.create(inst ->
            codecStart(inst).apply(inst, LootCasesGlobalModifier::new)
    );

    private static final Random RANDOM = new Random();

    public LootCasesGlobalModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(
            ObjectArrayList<ItemStack> generatedLoot,
            LootContext context
    ) {
        ResourceLocation tableId = context.getQueriedLootTableId();
        // Loot with no queried table id passes through unchanged.
        if (tableId == null) return generatedLoot;

        String path = tableId.m_135815_();
        // This is a substring test, not a prefix test: any path with "chests/" anywhere in it
        // matches, such as "chests/simple_dungeon".
        if (!path.contains("chests/")) return generatedLoot;

        float caseChance = ModConfig.CASE_CHANCE.get().floatValue();
        float keyChance  = ModConfig.KEY_CHANCE.get().floatValue();

        // nextFloat returns a value in [0, 1), so a chance of 0 never adds the item and 1.0 always
        // adds it; with 0.25 the item appears on roughly a quarter of rolls.
        if (RANDOM.nextFloat() < keyChance) {
            generatedLoot.add(new ItemStack(ItemInit.LLAVE.get(), 1));
        }
        // The three case draws share caseChance but each uses its own nextFloat, so each case type
        // is added independently.
        if (RANDOM.nextFloat() < caseChance) {
            generatedLoot.add(new ItemStack(ItemInit.WEAPON_CASE.get(), 1));
        }
        if (RANDOM.nextFloat() < caseChance) {
            generatedLoot.add(new ItemStack(ItemInit.TOOL_CASE.get(), 1));
        }
        if (RANDOM.nextFloat() < caseChance) {
            generatedLoot.add(new ItemStack(ItemInit.ARMOR_CASE.get(), 1));
        }

        // The incoming list is extended in place and returned as is.
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
