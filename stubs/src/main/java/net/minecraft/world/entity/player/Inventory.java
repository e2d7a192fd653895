// Stand-in for Minecraft's player Inventory (Minecraft is not served here): 36 main slots (0-8 the hotbar),
// 4 armour slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int MAIN = 36, OFFHAND = 40;

    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.f_41583_); }

    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return items[slot].m_41619_() ? ItemStack.f_41583_ : items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public ItemStack getSelected() { return m_8020_(selected); }

    /** add: fills stacks of the same item and tag up to their max size, then empty main slots;
     *  the given stack keeps what did not fit. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < MAIN && !stack.m_41619_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_() || !ItemStack.isSameItemSameTags(s, stack)) continue;
            int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
            if (move <= 0) continue;
            s.grow(move);
            stack.m_41774_(move);
        }
        for (int i = 0; i < MAIN && !stack.m_41619_(); i++) {
            if (!m_8020_(i).m_41619_()) continue;
            ItemStack put = stack.m_41777_();
            put.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
            items[i] = put;
            stack.m_41774_(put.m_41613_());
        }
        return stack.m_41619_();
    }
}
