// Stand-in for Minecraft's CrossbowItem (Minecraft is not served here).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
}
