// Stand-in for Minecraft's Items (Minecraft is not served here): the vanilla items the jobs meet, with their real
// tiers, durabilities, stack sizes and rarities.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    /** BARRIER */
    public static final Item f_42127_ = register("barrier", Item::new, epic());
    /** FIREWORK_ROCKET */
    public static final Item f_42688_ = register("firework_rocket", Item::new, new Item.Properties());

    static {
        String[] tierNames = { "wooden", "stone", "iron", "diamond", "golden", "netherite" };
        Tiers[] tiers = Tiers.values();
        for (int i = 0; i < tiers.length; i++) {
            Tier t = tiers[i];
            register(tierNames[i] + "_sword", p -> new SwordItem(t, p), new Item.Properties());
            register(tierNames[i] + "_shovel", p -> new ShovelItem(t, p), new Item.Properties());
            register(tierNames[i] + "_pickaxe", p -> new PickaxeItem(t, p), new Item.Properties());
            register(tierNames[i] + "_axe", p -> new AxeItem(t, p), new Item.Properties());
            register(tierNames[i] + "_hoe", p -> new HoeItem(t, p), new Item.Properties());
        }
        register("bow", BowItem::new, new Item.Properties().durability(384));
        register("crossbow", CrossbowItem::new, new Item.Properties().durability(465));
        register("trident", TridentItem::new, new Item.Properties().durability(250));
        register("shears", ShearsItem::new, new Item.Properties().durability(238));
        register("fishing_rod", FishingRodItem::new, new Item.Properties().durability(64));

        register("turtle_helmet", p -> new ArmorItem(ArmorMaterials.TURTLE, ArmorItem.Type.HELMET, p), new Item.Properties());
        String[] materialNames = { "leather", "chainmail", "iron", "golden", "diamond", "netherite" };
        ArmorMaterials[] materials = { ArmorMaterials.LEATHER, ArmorMaterials.CHAIN, ArmorMaterials.IRON,
                ArmorMaterials.GOLD, ArmorMaterials.DIAMOND, ArmorMaterials.NETHERITE };
        for (int i = 0; i < materials.length; i++) {
            for (ArmorItem.Type type : ArmorItem.Type.values()) {
                ArmorMaterials m = materials[i];
                register(materialNames[i] + "_" + type.name().toLowerCase(), p -> new ArmorItem(m, type, p), new Item.Properties());
            }
        }

        for (String op : new String[] { "command_block", "chain_command_block", "repeating_command_block",
                "structure_block", "structure_void", "jigsaw", "light" })
            register(op, Item::new, epic());
        register("command_block_minecart", Item::new, epic().m_41487_(1));
        register("debug_stick", Item::new, epic().m_41487_(1));
        register("knowledge_book", Item::new, epic().m_41487_(1));
        for (String block : new String[] { "spawner", "bedrock", "end_portal_frame", "petrified_oak_slab",
                "reinforced_deepslate", "cobblestone", "oak_planks", "dirt" })
            register(block, Item::new, new Item.Properties());

        for (EntityType<?> type : new EntityType<?>[] { EntityType.ZOMBIE, EntityType.SKELETON, EntityType.CREEPER,
                EntityType.COW, EntityType.PIG, EntityType.ENDER_DRAGON, EntityType.WITHER })
            register(ForgeRegistries.ENTITY_TYPES.getKey(type).m_135815_() + "_spawn_egg", p -> new SpawnEggItem(type, p),
                    new Item.Properties());

        // None of these carry food properties, so apple and bread are not edible as in Minecraft.
        for (String plain : new String[] { "diamond", "emerald", "iron_ingot", "gold_ingot", "apple", "bread",
                "rotten_flesh", "bone", "stick", "string", "arrow", "coal" })
            register(plain, Item::new, new Item.Properties());
        // These are plain items, so using one does nothing; Minecraft throws pearls, snowballs and
        // eggs, and buckets pick up fluid.
        for (String sixteen : new String[] { "ender_pearl", "snowball", "egg", "bucket" })
            register(sixteen, Item::new, new Item.Properties().m_41487_(16));
        // Both golden apples lack Minecraft's food and effect properties.
        register("golden_apple", Item::new, new Item.Properties().m_41497_(Rarity.RARE));
        register("enchanted_golden_apple", Item::new, new Item.Properties().m_41497_(Rarity.EPIC));
        register("nether_star", Item::new, new Item.Properties().m_41497_(Rarity.UNCOMMON));
        register("experience_bottle", Item::new, new Item.Properties().m_41497_(Rarity.UNCOMMON));
        register("totem_of_undying", Item::new, new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    private static Item.Properties epic() { return new Item.Properties().m_41497_(Rarity.EPIC); }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        Item item = factory.apply(properties);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
