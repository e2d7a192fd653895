// Stand-in for Minecraft's LootItemCondition (Minecraft is not served here), with two condition types:
// minecraft:random_chance {chance} and forge:loot_table_id {loot_table_id}.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    static LootItemCondition fromJson(JsonObject json) {
        String type = json.has("condition") ? json.get("condition").getAsString() : "";
        switch (type) {
            case "minecraft:random_chance": {
                float chance = json.get("chance").getAsFloat();
                return ctx -> ctx.getRandom().nextFloat() < chance;
            }
            case "forge:loot_table_id": {
                ResourceLocation id = new ResourceLocation(json.get("loot_table_id").getAsString());
                return ctx -> id.equals(ctx.getQueriedLootTableId());
            }
            default: throw new JsonParseException("Unknown loot condition type '" + type + "'");
        }
    }
}
