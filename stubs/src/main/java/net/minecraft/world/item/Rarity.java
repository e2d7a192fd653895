// Stand-in for Minecraft's item Rarity (Minecraft is not served here): the colour of the item's name.
package net.minecraft.world.item;

public enum Rarity {
    COMMON("white"), UNCOMMON("yellow"), RARE("aqua"), EPIC("light_purple");

    public final String color;

    Rarity(String color) { this.color = color; }
}
