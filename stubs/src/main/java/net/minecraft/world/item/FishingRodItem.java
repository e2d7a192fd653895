// Stand-in for Minecraft's FishingRodItem (Minecraft is not served here).
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }
}
