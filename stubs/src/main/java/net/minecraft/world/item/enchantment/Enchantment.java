// Stand-in for Minecraft's Enchantment (Minecraft is not served here); enchantments are known by their registry ids.
package net.minecraft.world.item.enchantment;

/**
 * Empty here; Minecraft's Enchantment also has a rarity, a category and equipment slots.
 */
public class Enchantment {}
