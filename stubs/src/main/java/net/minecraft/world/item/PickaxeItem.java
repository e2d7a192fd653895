// Stand-in for Minecraft's PickaxeItem (Minecraft is not served here).
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    /**
     * No attack damage or speed here; Minecraft's PickaxeItem takes both with the tier.
     */
    public PickaxeItem(Tier tier, Properties properties) { super(tier, properties); }
}
