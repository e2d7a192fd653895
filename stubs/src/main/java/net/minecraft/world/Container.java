// Stand-in for Minecraft's Container (Minecraft is not served here).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();
    /** getItem */
    ItemStack m_8020_(int slot);
}
