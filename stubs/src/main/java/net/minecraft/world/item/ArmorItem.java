// Stand-in for Minecraft's ArmorItem (Minecraft is not served here).
package net.minecraft.world.item;

/**
 * Stores no type or defense, unlike Minecraft's ArmorItem.
 */
public class ArmorItem extends Item {
    private final ArmorMaterial material;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.durability(material.m_266425_(type)));
        this.material = material;
    }

    /** getMaterial */
    public ArmorMaterial m_40401_() { return material; }

    public enum Type {
        HELMET(11), CHESTPLATE(16), LEGGINGS(15), BOOTS(13);

        final int baseDurability;

        Type(int baseDurability) { this.baseDurability = baseDurability; }
    }
}
