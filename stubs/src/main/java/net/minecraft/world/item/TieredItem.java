// Stand-in for Minecraft's TieredItem (Minecraft is not served here): durability comes from the tier.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.durability(tier.m_6609_()));
        this.tier = tier;
    }

    /** getTier */
    public Tier m_43314_() { return tier; }
}
