// Stand-in for Minecraft's EnchantmentHelper (Minecraft is not served here).
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    /** getEnchantments: the stack's Enchantments list, by registered enchantment. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        if (!stack.m_41782_()) return map;
        // Reads only Enchantments; Minecraft reads an enchanted book's StoredEnchantments instead.
        ListTag list = stack.m_41783_().getList("Enchantments");
        for (int i = 0; i < list.size(); i++) {
            ResourceLocation id = ResourceLocation.m_135820_(list.getCompound(i).m_128461_("id"));
            Enchantment e = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (e != null) map.put(e, list.getCompound(i).m_128451_("lvl"));
        }
        return map;
    }
}
