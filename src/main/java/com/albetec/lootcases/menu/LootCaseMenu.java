/*
 * Container menu that opens either a built-in case type or a custom case id. Exactly one of
 * caseType and customCaseId is set, and isCustom chooses the branch in every helper. The client
 * constructor reads a boolean and then either a string or an int ordinal, so the sending side must
 * write them in that order. Lookups go to CustomCaseRegistry for custom cases, falling back to
 * empty results or the raw id when the id is not registered, and to LootCaseItem and ModConfig
 * otherwise. generateItems rolls rewards, giveItemsAndConsume hands them over and removes matching
 * cases, and countMatchingCases totals matching stacks using the same matching rule.
 */
package com.albetec.lootcases.menu;

import com.albetec.lootcases.config.ModConfig;
import com.albetec.lootcases.custom.CustomCaseDefinition;
import com.albetec.lootcases.custom.CustomCaseRegistry;
import com.albetec.lootcases.init.MenuInit;
import com.albetec.lootcases.item.CustomCaseItem;
import com.albetec.lootcases.item.LootCaseItem;
import com.albetec.lootcases.rarity.RaritySystem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class LootCaseMenu extends AbstractContainerMenu {

    private final LootCaseItem.CaseType caseType; // null if custom
    private final String customCaseId;            // null if built-in
    /**
     * Each menu instance has its own Random for the rolls in generateItems.
     */
    private final Random random = new Random();

    /** Constructor llamado desde el lado cliente (packet buffer). */
    public LootCaseMenu(int windowId, Inventory inv, FriendlyByteBuf buf) {
        super(MenuInit.LOOT_CASE_MENU.get(), windowId);
        boolean custom = buf.readBoolean();
        if (custom) {
            this.caseType     = null;
            this.customCaseId = buf.m_130277_();
        } else {
            // The int is used as an index into values(); a value outside the enum range throws
            // ArrayIndexOutOfBoundsException.
            this.caseType     = LootCaseItem.CaseType.values()[buf.readInt()];
            this.customCaseId = null;
        }
    }

    /** Constructor server-side para caja incorporada. */
    public LootCaseMenu(int windowId, Inventory inv, LootCaseItem.CaseType caseType) {
        super(MenuInit.LOOT_CASE_MENU.get(), windowId);
        this.caseType     = caseType;
        this.customCaseId = null;
    }

    /** Constructor server-side para caja personalizada. */
    public LootCaseMenu(int windowId, Inventory inv, String customCaseId) {
        super(MenuInit.LOOT_CASE_MENU.get(), windowId);
        this.caseType     = null;
        this.customCaseId = customCaseId;
    }

    // ── Accesores ────────────────────────────────────────────────────────────────

    public boolean isCustom() { return customCaseId != null; }

    public LootCaseItem.CaseType getCaseType() { return caseType; }

    public String getCustomCaseId() { return customCaseId; }

    // ── Helpers polimórficos para la GUI ─────────────────────────────────────────

    /** Título mostrado en la cabecera de la GUI (null si es una caja incorporada). */
    public String getDisplayTitle() {
        if (isCustom()) {
            CustomCaseDefinition def = CustomCaseRegistry.get(customCaseId);
            // An unregistered id falls back to showing the raw id string.
            return def != null ? def.displayName : customCaseId;
        }
        // Built-in cases return null here.
        return null;
    }

    /** Pool completo para la animación de ruleta. */
    public List<ItemStack> getRoulettePool() {
        if (isCustom()) {
            CustomCaseDefinition def = CustomCaseRegistry.get(customCaseId);
            // An unregistered id yields an immutable empty list.
            return def != null ? def.getFullPool() : List.of();
        }
        return LootCaseItem.getPool(caseType);
    }

    /** Pool de un rarity específico (para el panel de recompensas). */
    public List<ItemStack> getPoolByRarity(RaritySystem.CaseRarity rarity) {
        if (isCustom()) {
            CustomCaseDefinition def = CustomCaseRegistry.get(customCaseId);
            return def != null ? def.getPool(rarity) : List.of();
        }
        return LootCaseItem.getPoolByRarity(caseType, rarity);
    }

    /** Pesos de la tabla de probabilidades. */
    public Map<RaritySystem.CaseRarity, Integer> getRarityWeights() {
        if (isCustom()) {
            CustomCaseDefinition def = CustomCaseRegistry.get(customCaseId);
            return def != null ? def.getWeights() : Map.of();
        }
        // EnumMap keeps entries in enum declaration order. A new map is built on each call, so it
        // always reflects the current config values.
        Map<RaritySystem.CaseRarity, Integer> w = new EnumMap<>(RaritySystem.CaseRarity.class);
        w.put(RaritySystem.CaseRarity.NORMAL,      ModConfig.WEIGHT_NORMAL.get());
        w.put(RaritySystem.CaseRarity.RARO,        ModConfig.WEIGHT_RARO.get());
        w.put(RaritySystem.CaseRarity.EPICO,       ModConfig.WEIGHT_EPICO.get());
        w.put(RaritySystem.CaseRarity.LEGENDARIO,  ModConfig.WEIGHT_LEGENDARIO.get());
        w.put(RaritySystem.CaseRarity.MITICO,      ModConfig.WEIGHT_MITICO.get());
        return w;
    }

    // ── Generación y entrega ──────────────────────────────────────────────────────

    /** Tira los ítems y retorna la lista resultante. */
    public List<ItemStack> generateItems(int amount) {
        List<ItemStack> results = new ArrayList<>();
        if (isCustom()) {
            CustomCaseDefinition def = CustomCaseRegistry.get(customCaseId);
            // An unknown id returns an empty list whatever amount is asked for.
            if (def == null) return results;
            for (int i = 0; i < amount; i++) {
                ItemStack item = def.rollItem(random);
                // Empty rolls are dropped, so the result can be shorter than amount; for example,
                // amount 5 with two empty rolls gives 3 items.
                if (!item.m_41619_()) results.add(item);
            }
        } else {
            for (int i = 0; i < amount; i++) {
                ItemStack item = LootCaseItem.getRandomItem(caseType, random);
                // Built-in picks go through m_41777_ before being added, while custom rolls are
                // added exactly as rollItem returns them.
                if (!item.m_41619_()) results.add(item.m_41777_());
            }
        }
        return results;
    }

    /** Da los ítems al jugador y consume las cajas del inventario. */
    public void giveItemsAndConsume(int amount, List<ItemStack> items, Player player) {
        for (ItemStack item : items) {
            // Each item goes through m_41777_ before insertion, and m_36176_ takes it when
            // m_36054_ returns false.
            ItemStack copy = item.m_41777_();
            if (!player.m_150109_().m_36054_(copy)) {
                player.m_36176_(copy, false);
            }
        }
        int toConsume = amount;
        // Slots are scanned from 0 upward, stopping once toConsume reaches 0. The full amount is
        // taken even if fewer items were generated. For example, amount 5 with 3 cases in slot 2
        // and 4 in slot 7 takes 3 then 2, leaving 2 in slot 7.
        for (int slot = 0; slot < player.m_150109_().m_6643_() && toConsume > 0; slot++) {
            ItemStack s = player.m_150109_().m_8020_(slot);
            boolean matches;
            if (isCustom()) {
                matches = s.m_41720_() instanceof CustomCaseItem
                        && customCaseId.equals(CustomCaseItem.getCaseId(s));
            } else {
                // A built-in match needs a LootCaseItem whose case type equals this menu's, so
                // other case types are left alone.
                matches = s.m_41720_() instanceof LootCaseItem lci && lci.getCaseType() == caseType;
            }
            if (matches) {
                // take is capped by the stack's count, so one slot never gives more than it holds.
                int take = Math.min(s.m_41613_(), toConsume);
                s.m_41774_(take);
                toConsume -= take;
            }
        }
    }

    /** Cuenta cajas del mismo tipo/id que tiene el jugador. */
    public int countMatchingCases(Player player) {
        // Uses the same matching rules as giveItemsAndConsume and sums the counts across every
        // slot.
        int total = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack s = player.m_150109_().m_8020_(slot);
            if (isCustom()) {
                if (s.m_41720_() instanceof CustomCaseItem
                        && customCaseId.equals(CustomCaseItem.getCaseId(s))) {
                    total += s.m_41613_();
                }
            } else {
                if (s.m_41720_() instanceof LootCaseItem lci && lci.getCaseType() == caseType) {
                    total += s.m_41613_();
                }
            }
        }
        return total;
    }

    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
    /**
     * m_6875_ returns true unconditionally.
     */
    @Override public boolean m_6875_(Player player) { return true; }
}
