// Stand-in for Minecraft's Tier (Minecraft is not served here).
package net.minecraft.world.item;

public interface Tier {
    /** getUses */
    int m_6609_();
}
