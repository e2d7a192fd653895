// Stand-in for Minecraft's DiggerItem (Minecraft is not served here).
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    /**
     * No mineable block tag or attack values here, unlike Minecraft's DiggerItem.
     */
    public DiggerItem(Tier tier, Properties properties) { super(tier, properties); }
}
