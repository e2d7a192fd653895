// Stand-in for Minecraft's LootContext (Minecraft is not served here): the table being rolled and the random source.
package net.minecraft.world.level.storage.loot;

import java.util.Random;
import net.minecraft.resources.ResourceLocation;

public class LootContext {
    private final ResourceLocation queriedLootTableId;
    private final Random random = new Random();

    public LootContext(ResourceLocation queriedLootTableId) { this.queriedLootTableId = queriedLootTableId; }

    /** Forge: the id of the loot table being rolled. */
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
    public Random getRandom() { return random; }
}
