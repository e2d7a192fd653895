// Stand-in for Forge's ForgeRegistries (Forge is not served here): the registries the mod and the stand-in game use.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    /** Every registry, by key, in the order the game fires their registration. */
    public static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    public static final IForgeRegistry<Item> ITEMS = create(Keys.ITEMS);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = create(Keys.ENCHANTMENTS);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create(Keys.ENTITY_TYPES);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = create(Keys.MENU_TYPES);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = create(Keys.RECIPE_SERIALIZERS);
    static { create(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS); }

    /**
     * Forge has a field for the global loot modifier serializer registry, but this stub has none,
     * so that registry can only be reached through ALL or get with its key.
     */
    private static <V> ForgeRegistry<V> create(ResourceKey<Registry<V>> key) {
        ForgeRegistry<V> registry = new ForgeRegistry<>(key);
        ALL.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) ALL.get(key);
    }

    public static class Keys {
        public static final ResourceKey<Registry<Item>> ITEMS = key("item");
        public static final ResourceKey<Registry<Enchantment>> ENCHANTMENTS = key("enchantment");
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = key("entity_type");
        public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = key("menu");
        public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZERS = key("recipe_serializer");
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey(new ResourceLocation("forge", "global_loot_modifier_serializers"));

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.createRegistryKey(new ResourceLocation("minecraft", name));
        }
    }
}
