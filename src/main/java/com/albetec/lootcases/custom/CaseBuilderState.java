package com.albetec.lootcases.custom;

import com.albetec.lootcases.rarity.RaritySystem.CaseRarity;
import com.albetec.lootcases.screen.LootCasePacket;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory snapshot of the case currently being edited. It can be turned into a
 * save packet via {@link #toPacket(boolean)}.
 */
public class CaseBuilderState {

    public String displayName = "";
    /** Blank until an id is chosen. */
    public String id          = "";
    public int    spriteIndex = 1;
    public String quality     = "common";
    public int    stackSize   = 16;

    /** Rarity weights for the case. */
    public final Map<CaseRarity, Integer>         weights = new EnumMap<>(CaseRarity.class);
    /** Item pool per rarity. */
    public final Map<CaseRarity, List<PoolEntry>> pools   = new EnumMap<>(CaseRarity.class);

    public CaseBuilderState() {
        // The same defaults as the config and the registry's parseWeights (50/30/14/5/1, total
        // 100).
        weights.put(CaseRarity.NORMAL,      50);
        weights.put(CaseRarity.RARO,        30);
        weights.put(CaseRarity.EPICO,       14);
        weights.put(CaseRarity.LEGENDARIO,   5);
        weights.put(CaseRarity.MITICO,       1);
        // Every rarity starts with an empty list, so pools.get(r) in toPacket never returns null.
        for (CaseRarity r : CaseRarity.values()) pools.put(r, new ArrayList<>());
    }

    // ─────────────────────────────────────────────────────────────────────

    public static class PoolEntry {
        public String itemId;
        public int    count = 1;
        /** enchantment_id → level (e.g. "minecraft:sharpness" → 5). Insertion order preserved. */
        public final Map<String, Integer> enchantments = new LinkedHashMap<>();
    }

    /** Converts the state to a save packet. */
    public LootCasePacket.SaveCustomCasePacket toPacket(boolean overwrite) {
        // The weights go out in CaseRarity declaration order, and the writer reads them by index.
        // A missing weight becomes 0.
        List<Integer> w = new ArrayList<>();
        for (CaseRarity r : CaseRarity.values()) w.add(weights.getOrDefault(r, 0));

        List<List<LootCasePacket.PoolEntryDTO>> p = new ArrayList<>();
        for (CaseRarity r : CaseRarity.values()) {
            List<LootCasePacket.PoolEntryDTO> list = new ArrayList<>();
            for (PoolEntry e : pools.get(r)) {
                // Each entry's enchantments go into a new LinkedHashMap, so the packet keeps the
                // insertion order and later edits to this state do not change it.
                list.add(new LootCasePacket.PoolEntryDTO(e.itemId, e.count,
                    new LinkedHashMap<>(e.enchantments)));
            }
            p.add(list);
        }
        return new LootCasePacket.SaveCustomCasePacket(
            id, displayName, spriteIndex, quality, stackSize, w, p, overwrite);
    }
}
