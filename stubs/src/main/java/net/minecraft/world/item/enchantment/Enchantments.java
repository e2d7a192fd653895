// Stand-in for Minecraft's Enchantments (Minecraft is not served here): the vanilla enchantments a case JSON may name.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    static {
        Object[] table = {
            "protection", 4, "fire_protection", 4, "feather_falling", 4, "blast_protection", 4,
            "projectile_protection", 4, "respiration", 3, "aqua_affinity", 1, "thorns", 3, "depth_strider", 3,
            "frost_walker", 2, "soul_speed", 3, "swift_sneak", 3, "sharpness", 5, "smite", 5,
            "bane_of_arthropods", 5, "knockback", 2, "fire_aspect", 2, "looting", 3, "sweeping", 3,
            "efficiency", 5, "silk_touch", 1, "unbreaking", 3, "fortune", 3, "power", 5, "punch", 2, "flame", 1,
            "infinity", 1, "luck_of_the_sea", 3, "lure", 3, "loyalty", 3, "impaling", 5, "riptide", 3,
            "channeling", 1, "multishot", 1, "quick_charge", 3, "piercing", 4, "mending", 1,
            "binding_curse", 1, "vanishing_curse", 1
        };
        for (int i = 0; i < table.length; i += 2)
            ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", (String) table[i]),
                    new Enchantment((Integer) table[i + 1]));
    }

    public static void bootstrap() {}
}
