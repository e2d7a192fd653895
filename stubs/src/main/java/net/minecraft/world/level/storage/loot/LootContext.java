// Stand-in for Minecraft's LootContext (Minecraft is not served here): the table being rolled.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class LootContext {
    private final ResourceLocation queriedLootTableId;

    public LootContext(ResourceLocation queriedLootTableId) { this.queriedLootTableId = queriedLootTableId; }

    /** Forge: the id of the loot table being rolled. */
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
}
