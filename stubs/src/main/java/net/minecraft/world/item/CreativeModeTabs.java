// Stand-in for Minecraft's CreativeModeTabs (Minecraft is not served here): the vanilla tab keys.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds six vanilla tab keys; Minecraft also has colored, natural, functional, redstone and other
 * tabs.
 */
public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = key("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");
    /** TOOLS_AND_UTILITIES */
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = key("spawn_eggs");

    public static final List<ResourceKey<CreativeModeTab>> ALL =
            List.of(BUILDING_BLOCKS, COMBAT, FOOD_AND_DRINKS, INGREDIENTS, f_256869_, SPAWN_EGGS);

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(new ResourceLocation("minecraft", "creative_mode_tab"), new ResourceLocation("minecraft", name));
    }
}
