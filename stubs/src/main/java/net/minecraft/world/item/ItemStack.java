// Stand-in for Minecraft's ItemStack (Minecraft is not served here): an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int count) { if (this != f_41583_) this.count = count; }
    /** shrink */
    public void m_41774_(int amount) { m_41764_(count - amount); }
    public void grow(int amount) { m_41764_(count + amount); }

    /** getMaxStackSize: asks the item, Forge's stack-aware hook. */
    public int m_41741_() { return m_41619_() ? 64 : item.getMaxStackSize(this); }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() { return tag != null && !m_41619_(); }
    /** getTag: null when none */
    public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    /**
     * Only stores the tag; Minecraft also re-sets the damage value of damageable items.
     */
    public void setTag(CompoundTag tag) { this.tag = tag; }

    /** getHoverName */
    public Component m_41786_() { return m_41720_().m_7626_(this); }
    public Rarity getRarity() { return m_41720_().m_41460_(this); }

    /** enchant: adds {id, lvl} to the Enchantments list. */
    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = m_41784_().getList("Enchantments");
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        entry.m_128405_("lvl", level);
        list.add(entry);
        tag.m_128365_("Enchantments", list);
    }

    public boolean isEnchanted() { return tag != null && !tag.getList("Enchantments").isEmpty(); }

    /**
     * Two empty stacks with different tags differ here but match in Minecraft; Forge's capability
     * check is absent.
     */
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    /**
     * Minecraft prints only count and item; this stub prints empty for empty stacks and adds tags.
     */
    @Override public String toString() {
        return m_41619_() ? "empty" : count + " " + item + (tag != null && !tag.isEmpty() ? " " + tag : "");
    }
}
