// Stand-in for Minecraft's SpawnEggItem (Minecraft is not served here).
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    /**
     * The entity type and egg colours are dropped here; Minecraft keeps the type for spawning.
     */
    public SpawnEggItem(EntityType<?> type, Properties properties) { super(properties); }
}
