// Stand-in for Minecraft's ArmorMaterial (Minecraft is not served here).
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getDurabilityForType */
    int m_266425_(ArmorItem.Type type);
}
