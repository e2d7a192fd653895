package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.custom.CaseBuilderState;
import com.albetec.lootcases.custom.CustomCaseDefinition;
import com.albetec.lootcases.custom.CustomCaseRegistry;
import com.albetec.lootcases.custom.CustomCaseWriter;
import com.albetec.lootcases.rarity.RaritySystem.CaseRarity;

import java.nio.file.Files;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules custom cases rest on: the roll's fallback, parsing the JSON, and writing it back. */
class CustomCaseRulesTest {

    @BeforeEach
    void reset() { Game.reset(); }

    private static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    @Test
    void anEmptyRolledPoolFallsBackFromNormalUpAndTagsTheRarityDrawnFrom() {
        Map<CaseRarity, Integer> weights = new EnumMap<>(CaseRarity.class);
        weights.put(CaseRarity.MITICO, 1); // always rolls mythic, whose pool is empty
        Map<CaseRarity, List<ItemStack>> pools = new EnumMap<>(CaseRarity.class);
        pools.put(CaseRarity.LEGENDARIO, List.of(stack("minecraft:diamond")));
        pools.put(CaseRarity.EPICO, List.of(stack("minecraft:emerald")));
        CustomCaseDefinition def = new CustomCaseDefinition("t", "T", 1, null, 99, weights, pools);

        ItemStack rolled = def.rollItem(new Random());
        assertEquals("1 minecraft:emerald {AlbetecCaseRarity:\"EPICO\"}", rolled.toString());
        assertTrue(pools.get(CaseRarity.EPICO).get(0).m_41783_() == null, "the pool's own stack is not tagged");
        assertEquals("common", def.quality);
        assertEquals(64, def.stackSize);

        CustomCaseDefinition empty = new CustomCaseDefinition("e", "E", 1, "rare", 0, Map.of(), new EnumMap<>(CaseRarity.class));
        assertTrue(empty.rollItem(new Random()).m_41619_());
        assertEquals(1, empty.stackSize);
    }

    @Test
    void parsingTakesDefaultsBothKeySetsEnchantmentsAndSkipsWhatItCannotUse() {
        Game.writeCase("a.json", """
                {"id": "a", "rarity_weights": {"raro": 7, "mythic": -3},
                 "pools": {"normal": [{"item": "minecraft:bone", "count": 0}, {"item": "othermod:ghost"}, {"item": "Bad Id"}],
                           "epico": [{"item": "minecraft:iron_sword", "enchantments": {"minecraft:sharpness": 3, "minecraft:nope": 1}}],
                           "rare": [{"item": "minecraft:apple", "count": 5}], "raro": [{"item": "minecraft:bread"}]}}""");
        Game.writeCase("b.json", "{\"id\": \"a\", \"display_name\": \"Second\"}");
        Game.writeCase("c.json", "{\"display_name\": \"No id\"}");
        Game.writeCase("notes.txt", "{\"id\": \"txt\"}");
        CustomCaseRegistry.load();

        assertEquals(1, CustomCaseRegistry.getAll().size());
        CustomCaseDefinition a = CustomCaseRegistry.get("a");
        assertEquals("a", a.displayName);
        assertEquals(1, a.spriteIndex);
        assertEquals("common", a.quality);
        assertEquals(16, a.stackSize);
        assertEquals(Map.of(CaseRarity.NORMAL, 50, CaseRarity.RARO, 7, CaseRarity.EPICO, 14, CaseRarity.LEGENDARIO, 5,
                CaseRarity.MITICO, 0), a.getWeights());
        assertEquals("[1 minecraft:bone]", a.getPool(CaseRarity.NORMAL).toString());
        assertEquals("[5 minecraft:apple]", a.getPool(CaseRarity.RARO).toString(), "the English key wins");
        ItemStack sword = a.getPool(CaseRarity.EPICO).get(0);
        assertEquals(Map.of(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("minecraft:sharpness")), 3),
                EnchantmentHelper.m_44831_(sword));
        assertNull(CustomCaseRegistry.get("txt"));
    }

    @Test
    void whatTheBuilderSavesLoadsBackTheSame() throws Exception {
        CaseBuilderState state = new CaseBuilderState();
        state.id = "round";
        state.displayName = "Round Trip";
        state.spriteIndex = 14;
        state.quality = "epic";
        state.stackSize = 4;
        state.weights.put(CaseRarity.RARO, 0);
        CaseBuilderState.PoolEntry entry = new CaseBuilderState.PoolEntry();
        entry.itemId = "minecraft:iron_sword";
        entry.enchantments.put("minecraft:sharpness", 2);
        state.pools.get(CaseRarity.LEGENDARIO).add(entry);

        CustomCaseWriter.write(state.toPacket(false));
        CustomCaseRegistry.load();
        CustomCaseDefinition def = CustomCaseRegistry.get("round");
        assertEquals("Round Trip", def.displayName);
        assertEquals(14, def.spriteIndex);
        assertEquals("epic", def.quality);
        assertEquals(4, def.stackSize);
        assertEquals(0, def.getWeights().get(CaseRarity.RARO));
        assertEquals("[1 minecraft:iron_sword {Enchantments:[{id:\"minecraft:sharpness\",lvl:2}]}]",
                def.getPool(CaseRarity.LEGENDARIO).toString());

        state.quality = "common";
        CustomCaseWriter.write(state.toPacket(true));
        String json = Files.readString(CustomCaseRegistry.getCasesDir().resolve("round.json"));
        assertTrue(!json.contains("quality"), "the default quality is not written: " + json);
    }
}
