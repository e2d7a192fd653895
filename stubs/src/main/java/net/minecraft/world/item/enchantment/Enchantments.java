// Stand-in for Minecraft's Enchantments (Minecraft is not served here): the vanilla enchantments a case JSON may name.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    static {
        // Each name gets a plain Enchantment in the registry and no static field, unlike
        // Minecraft, whose Enchantments exposes each one as a constant.
        for (String name : new String[] {
            "protection", "fire_protection", "feather_falling", "blast_protection", "projectile_protection",
            "respiration", "aqua_affinity", "thorns", "depth_strider", "frost_walker", "soul_speed", "swift_sneak",
            "sharpness", "smite", "bane_of_arthropods", "knockback", "fire_aspect", "looting", "sweeping",
            "efficiency", "silk_touch", "unbreaking", "fortune", "power", "punch", "flame", "infinity",
            "luck_of_the_sea", "lure", "loyalty", "impaling", "riptide", "channeling", "multishot", "quick_charge",
            "piercing", "mending", "binding_curse", "vanishing_curse" })
            ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", name), new Enchantment());
    }

    public static void bootstrap() {}
}
