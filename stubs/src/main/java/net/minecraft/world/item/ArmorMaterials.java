// Stand-in for Minecraft's ArmorMaterials (Minecraft is not served here): vanilla durability multipliers.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER(5), CHAIN(15), IRON(15), GOLD(7), DIAMOND(33), TURTLE(25), NETHERITE(37);

    private final int multiplier;

    ArmorMaterials(int multiplier) { this.multiplier = multiplier; }

    public int m_266425_(ArmorItem.Type type) { return type.baseDurability * multiplier; }
}
