// Stand-in for Minecraft's TransientCraftingContainer (Minecraft is not served here): a crafting grid.
package net.minecraft.world.inventory;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final int width, height;
    private final ItemStack[] items;

    public TransientCraftingContainer(int width, int height) {
        this.width = width;
        this.height = height;
        this.items = new ItemStack[width * height];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return items[slot]; }
    /**
     * No menu hears of the change; Minecraft calls the menu's slotsChanged.
     */
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
