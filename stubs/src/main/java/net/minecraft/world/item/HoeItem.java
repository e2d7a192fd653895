// Stand-in for Minecraft's HoeItem (Minecraft is not served here).
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    /**
     * No attack damage or speed here; Minecraft's HoeItem takes both with the tier.
     */
    public HoeItem(Tier tier, Properties properties) { super(tier, properties); }
}
