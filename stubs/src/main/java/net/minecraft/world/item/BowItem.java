// Stand-in for Minecraft's BowItem (Minecraft is not served here).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }
}
