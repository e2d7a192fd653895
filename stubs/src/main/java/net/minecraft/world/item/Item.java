// Stand-in for Minecraft's Item (Minecraft is not served here).
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
    }

    public Item asItem() { return this; }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** getName(stack) */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(getDescriptionId()); }

    /** getRarity(stack): an enchanted item reads at least rare. */
    public Rarity m_41460_(ItemStack stack) {
        if (!stack.isEnchanted()) return rarity;
        // An enchanted rare item stays rare here; Minecraft raises it to epic.
        return rarity == Rarity.COMMON || rarity == Rarity.UNCOMMON ? Rarity.RARE : rarity;
    }

    /** getMaxDamage() */
    public int m_41462_() { return maxDamage; }

    /** Forge's stack-aware max stack size. */
    public int getMaxStackSize(ItemStack stack) { return maxStackSize; }

    /** use(level, player, hand): by default nothing happens. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    /**
     * Gives namespace and path; Minecraft's Item.toString gives only the path.
     */
    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "unregistered" : id.toString();
    }

    /**
     * Calling stacksTo after durability is accepted here; Minecraft throws on it.
     */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;

        /** stacksTo */
        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        /** rarity */
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        /** durability: a damageable item does not stack. */
        public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
    }
}
