// Stand-in for Minecraft's SwordItem (Minecraft is not served here).
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    /**
     * No attack damage or speed here; Minecraft's SwordItem takes both with the tier.
     */
    public SwordItem(Tier tier, Properties properties) { super(tier, properties); }
}
