// Stand-in for Minecraft's CraftingBookCategory (Minecraft is not served here).
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory { BUILDING, REDSTONE, EQUIPMENT, MISC }
