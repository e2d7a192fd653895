/*
 * Case items that, when used on the server, open a LootCaseMenu for their CaseType and share one
 * lazily built static pool of candidate rewards. The pool sorts every registered item into WEAPON,
 * TOOL or ARMOR by its class, then into a CaseRarity bucket through RaritySystem. getRandomItem
 * rolls a rarity and picks from that bucket, with fallbacks. The pool is built on first use and
 * reused until resetPools clears it, so it reflects the registry as it stood at build time.
 */
package com.albetec.lootcases.item;

import com.albetec.lootcases.menu.LootCaseMenu;
import com.albetec.lootcases.rarity.RaritySystem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class LootCaseItem extends Item {

    private final CaseType caseType;

    public enum CaseType { WEAPON, TOOL, ARMOR }

    // Pools de ítems por tipo de caja y rareza, construidos bajo demanda
    private static Map<CaseType, Map<RaritySystem.CaseRarity, List<ItemStack>>> pools = null;

    public LootCaseItem(CaseType caseType, Properties properties) {
        super(properties);
        this.caseType = caseType;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The work below runs only for a ServerPlayer and only when level.m_5776_() is false;
        // otherwise the method just returns the held stack.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            // Makes sure the shared pool exists before the menu is opened.
            buildPoolIfNeeded();

            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_184215_, SoundSource.PLAYERS, 1.2f, 1.0f);

            MenuProvider provider = new SimpleMenuProvider(
                    (id, inv, p) -> new LootCaseMenu(id, inv, caseType),
                    Component.m_237115_("container.albetec." + caseType.name().toLowerCase() + "_case")
            );

            // The buffer holds false followed by the CaseType ordinal; CustomCaseItem writes true
            // followed by a string id instead. The reader must branch on that flag in the same
            // order, and reordering the CaseType constants changes the ordinals sent.
            NetworkHooks.openScreen(serverPlayer, provider, buf -> {
                buf.writeBoolean(false);  // custom = false
                buf.writeInt(caseType.ordinal());
            });
        }

        // The held stack is returned as is; this method does not consume it.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    public CaseType getCaseType() { return caseType; }

    // ═══════════════════════════════
    // POOL BUILDING (lógica centralizada aquí)
    // ═══════════════════════════════

    public static void buildPoolIfNeeded() {
        if (pools == null) buildPools();
    }

    /**
     * Rebuilds from scratch, first giving every type an empty list for each rarity. Because of
     * this, later get calls on a type or rarity never return null.
     */
    public static void buildPools() {
        pools = new EnumMap<>(CaseType.class);

        for (CaseType type : CaseType.values()) {
            Map<RaritySystem.CaseRarity, List<ItemStack>> rarityMap = new EnumMap<>(RaritySystem.CaseRarity.class);
            for (RaritySystem.CaseRarity r : RaritySystem.CaseRarity.values())
                rarityMap.put(r, new ArrayList<>());
            pools.put(type, rarityMap);
        }

        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ItemStack stack = new ItemStack(item);
            if (stack.m_41619_()) continue;

            CaseType type = null;
            // The order of these checks settles overlaps: an item matching several checks goes to
            // the first one, so an AxeItem always lands in WEAPON.
            if      (isWeapon(item)) type = CaseType.WEAPON;
            else if (isTool(item))   type = CaseType.TOOL;
            else if (isArmor(item))  type = CaseType.ARMOR;
            if (type == null) continue;

            // The rarity is taken from a default stack, so any per-stack data is not considered.
            RaritySystem.CaseRarity rarity = RaritySystem.getRarity(stack);
            pools.get(type).get(rarity).add(stack);
        }
    }

    private static boolean isWeapon(Item item) {
        return item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof TridentItem
                || item instanceof BowItem
                || item instanceof CrossbowItem;
    }

    private static boolean isTool(Item item) {
        // The AxeItem exclusion repeats, at the predicate level, the weapon-first order used in
        // buildPools.
        return (item instanceof PickaxeItem
                || item instanceof ShovelItem
                || item instanceof HoeItem
                || item instanceof ShearsItem
                || item instanceof FishingRodItem)
                && !(item instanceof AxeItem);
    }

    private static boolean isArmor(Item item) {
        return item instanceof ArmorItem;
    }

    // ═══════════════════════════════
    // API de consulta del pool
    // ═══════════════════════════════

    public static List<ItemStack> getPool(CaseType type) {
        buildPoolIfNeeded();
        // Returns a new list that merges every rarity bucket in CaseRarity declaration order
        // (EnumMap iteration). Changing the list leaves the pool alone, but the ItemStack objects
        // in it are the pool's own.
        List<ItemStack> all = new ArrayList<>();
        for (List<ItemStack> list : pools.get(type).values()) all.addAll(list);
        return all;
    }

    public static List<ItemStack> getPoolByRarity(CaseType type, RaritySystem.CaseRarity rarity) {
        buildPoolIfNeeded();
        // Returns the bucket list itself rather than a copy, so changes to it alter the pool.
        return pools.get(type).getOrDefault(rarity, List.of());
    }

    public static ItemStack getRandomItem(CaseType type, Random random) {
        buildPoolIfNeeded();
        // Falls back from the rolled rarity to the lowest non-empty bucket, not the nearest one.
        // For example, if EPICO is rolled but empty, the order tried is NORMAL, RARO, EPICO,
        // LEGENDARIO, MITICO.
        RaritySystem.CaseRarity rarity = RaritySystem.rollRarity(random);
        Map<RaritySystem.CaseRarity, List<ItemStack>> rarityMap = pools.get(type);

        // Intenta la rareza obtenida; si está vacía, prueba desde NORMAL hacia arriba
        List<RaritySystem.CaseRarity> order = List.of(
                rarity,
                RaritySystem.CaseRarity.NORMAL,
                RaritySystem.CaseRarity.RARO,
                RaritySystem.CaseRarity.EPICO,
                RaritySystem.CaseRarity.LEGENDARIO,
                RaritySystem.CaseRarity.MITICO
        );

        for (RaritySystem.CaseRarity r : order) {
            List<ItemStack> pool = rarityMap.get(r);
            // Picks uniformly within the first non-empty bucket; nextInt(size) stays within the
            // list's bounds.
            if (pool != null && !pool.isEmpty())
                return pool.get(random.nextInt(pool.size())).m_41777_();
        }

        // When every bucket for the type is empty, returns ItemStack.f_41583_ instead of null.
        return ItemStack.f_41583_;
    }

    // Resetea el pool
    public static void resetPools() { pools = null; }
}
