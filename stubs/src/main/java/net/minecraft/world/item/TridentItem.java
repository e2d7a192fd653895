// Stand-in for Minecraft's TridentItem (Minecraft is not served here).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }
}
