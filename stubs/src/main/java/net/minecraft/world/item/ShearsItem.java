// Stand-in for Minecraft's ShearsItem (Minecraft is not served here).
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) { super(properties); }
}
