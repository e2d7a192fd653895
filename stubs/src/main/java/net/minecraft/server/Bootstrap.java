// Stand-in for Minecraft's Bootstrap (Minecraft is not served here): registers the vanilla content.
package net.minecraft.server;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.ForgeRegistries;

public class Bootstrap {
    private static boolean done;

    /**
     * Minecraft's bootstrap also fills and freezes all built-in registries, but this one loads
     * only a handful of classes.
     */
    public static void bootStrap() {
        if (done) return;
        done = true;
        EntityType.ZOMBIE.getClass();
        Items.AIR.getClass();
        Enchantments.bootstrap();
        ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("minecraft", "crafting_shaped"), RecipeSerializer.f_44076_);
    }
}
