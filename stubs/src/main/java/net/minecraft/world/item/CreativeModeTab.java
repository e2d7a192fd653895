// Stand-in for Minecraft's CreativeModeTab (Minecraft is not served here); tabs are named by their keys.
package net.minecraft.world.item;

/**
 * Empty here; Minecraft's tab also holds a title, an icon and its items.
 */
public class CreativeModeTab {}
