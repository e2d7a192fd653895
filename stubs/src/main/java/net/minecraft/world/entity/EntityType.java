// Stand-in for Minecraft's EntityType (Minecraft is not served here): the monsters and animals a player can kill.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /**
     * Monsters build a plain Monster and animals a plain Animal, not Minecraft's Zombie, Cow and
     * so on.
     */
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new);
    public static final EntityType<Monster> SKELETON = register("skeleton", Monster::new);
    public static final EntityType<Monster> CREEPER = register("creeper", Monster::new);
    public static final EntityType<Monster> SPIDER = register("spider", Monster::new);
    public static final EntityType<Monster> ENDERMAN = register("enderman", Monster::new);
    public static final EntityType<Monster> WITHER = register("wither", Monster::new);
    public static final EntityType<Monster> ENDER_DRAGON = register("ender_dragon", Monster::new);
    public static final EntityType<Animal> COW = register("cow", Animal::new);
    public static final EntityType<Animal> PIG = register("pig", Animal::new);
    public static final EntityType<Animal> SHEEP = register("sheep", Animal::new);
    public static final EntityType<Animal> CHICKEN = register("chicken", Animal::new);
    public static final EntityType<Entity> PLAYER = register("player", null);
    /**
     * Item and firework rocket get no factory, so create gives null for them; Minecraft builds
     * both.
     */
    public static final EntityType<Entity> ITEM = register("item", null);
    public static final EntityType<Entity> FIREWORK_ROCKET = register("firework_rocket", null);

    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory) { this.factory = factory; }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** A new entity of this type, or null when it cannot be summoned. */
    public T create(Level level) { return factory == null ? null : factory.apply(this, level); }
}
