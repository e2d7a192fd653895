package com.albetec.lootcases.custom;

import com.albetec.lootcases.rarity.RaritySystem.CaseRarity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.world.item.ItemStack;

/**
 * In-memory representation of a case defined via JSON.
 *
 * <p>Contains its own rarity pools and weights.
 *
 * <p><b>Fallback strategy:</b>
 * the rolled rarity is tried first; when its pool is empty, the remaining
 * rarities are tried in the order NORMAL → RARO → EPICO → LEGENDARIO → MITICO
 * until a non-empty pool is found. This way a case with only some pools
 * configured still always yields an item.
 */
public class CustomCaseDefinition {

    public final String id;
    public final String displayName;
    public final int spriteIndex;
    /** Quality key; "common" by default. */
    public final String quality;
    /** Stack size, clamped to 1-64. */
    public final int stackSize;

    private final Map<CaseRarity, Integer>      weights;
    private final Map<CaseRarity, List<ItemStack>> pools;

    /** Fixed fallback order: normal → rare → epic → legendary → mythic. */
    private static final List<CaseRarity> RARITY_ORDER = List.of(
        CaseRarity.NORMAL, CaseRarity.RARO, CaseRarity.EPICO,
        CaseRarity.LEGENDARIO, CaseRarity.MITICO
    );

    public CustomCaseDefinition(String id, String displayName, int spriteIndex,
                                String quality, int stackSize,
                                Map<CaseRarity, Integer> weights,
                                Map<CaseRarity, List<ItemStack>> pools) {
        this.id          = id;
        this.displayName = displayName;
        this.spriteIndex = spriteIndex;
        this.quality     = quality == null ? "common" : quality;
        // Clamped to the 1 to 64 range: 0 becomes 1, and 100 becomes 64.
        this.stackSize   = Math.max(1, Math.min(64, stackSize));
        // The maps are stored as given, so a caller that changes them afterwards changes this
        // case.
        this.weights     = weights;
        this.pools       = pools;
    }

    /** Full pool (union of all rarities). */
    public List<ItemStack> getFullPool() {
        List<ItemStack> all = new ArrayList<>();
        // Builds a new list on each call. An item listed under two rarities appears twice.
        for (List<ItemStack> list : pools.values()) all.addAll(list);
        return all;
    }

    public List<ItemStack> getPool(CaseRarity rarity) {
        return pools.getOrDefault(rarity, List.of());
    }

    public Map<CaseRarity, Integer> getWeights() { return weights; }

    /**
     * Rolls an item:
     *  1. Roll a rarity based on weights.
     *  2. Try that rarity's pool first, then the others in {@link #RARITY_ORDER},
     *     until a non-empty pool is found.
     *  3. Draw uniformly at random within the chosen pool.
     *  4. Annotate the result with {@code AlbetecCaseRarity} using the
     *     rarity of the pool from which it was actually drawn.
     */
    public ItemStack rollItem(Random random) {
        CaseRarity preferred = rollRarity(random);

        // Build search order: preferred first, then the rest in RARITY_ORDER
        List<CaseRarity> searchOrder = new ArrayList<>();
        searchOrder.add(preferred);
        // Always holds all five rarities. For example, a roll of EPICO gives EPICO, NORMAL, RARO,
        // LEGENDARIO, MITICO.
        for (CaseRarity r : RARITY_ORDER) if (r != preferred) searchOrder.add(r);

        for (CaseRarity tryRarity : searchOrder) {
            List<ItemStack> pool = pools.get(tryRarity);
            if (pool == null || pool.isEmpty()) continue;

            ItemStack picked = pool.get(random.nextInt(pool.size())).m_41777_();
            // Tags the stack with the pool it actually came from, which differs from the rolled
            // rarity when a fallback pool was used.
            picked.m_41784_().m_128359_("AlbetecCaseRarity", tryRarity.name());
            return picked;
        }

        // Reached only when every pool is missing or empty.
        return ItemStack.f_41583_;
    }

    private CaseRarity rollRarity(Random random) {
        int total = 0;
        // Negative weights count as 0.
        for (int w : weights.values()) total += Math.max(0, w);
        // When all weights are zero, NORMAL is preferred; the fallback in rollItem still finds any
        // non-empty pool.
        if (total <= 0) return CaseRarity.NORMAL;

        // With the defaults the total is 100: rolls 0-49 give NORMAL, 50-79 RARO, 80-93 EPICO,
        // 94-98 LEGENDARIO, and 99 MITICO.
        int roll = random.nextInt(total);
        int cumulative = 0;
        for (CaseRarity r : RARITY_ORDER) {
            cumulative += Math.max(0, weights.getOrDefault(r, 0));
            if (roll < cumulative) return r;
        }
        // Reached only if the weights map holds rarities outside RARITY_ORDER.
        return CaseRarity.NORMAL;
    }
}
