package com.albetec.lootcases.custom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.albetec.lootcases.screen.LootCasePacket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Converts a {@link LootCasePacket.SaveCustomCasePacket} into a JSON file in
 * {@link CustomCaseRegistry#getCasesDir()}.
 *
 * Format generated (compatible with {@link CustomCaseRegistry}):
 *
 * <pre>
 * {
 *   "id": "monster",
 *   "display_name": "Monster Case",
 *   "sprite": 3,
 *   "stack_size": 16,
 *   "quality": "rare",
 *   "rarity_weights": { "normal":50, "rare":30, "epic":14, "legendary":5, "mythic":1 },
 *   "pools": {
 *     "normal": [
 *       { "item": "minecraft:rotten_flesh", "count": 16 },
 *       { "item": "minecraft:bone",         "count": 16 }
 *     ],
 *     "rare":      [ "..." ],
 *     "epic":      [ "..." ],
 *     "legendary": [ "..." ],
 *     "mythic":    [ "..." ]
 *   }
 * }
 * </pre>
 */
public class CustomCaseWriter {

    /**
     * Always writes the English keys, which the registry checks before the Spanish ones.
     */
    private static final String[] RARITY_KEYS = {
        "normal", "rare", "epic", "legendary", "mythic"
    };

    public static void write(LootCasePacket.SaveCustomCasePacket pkt) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("id",           pkt.id());
        root.addProperty("display_name", pkt.displayName());
        root.addProperty("sprite",       pkt.spriteIndex());
        root.addProperty("stack_size",   pkt.stackSize());
        // quality is optional; only written when it differs from the default
        if (pkt.quality() != null && !pkt.quality().equals("common")) {
            root.addProperty("quality", pkt.quality());
        }

        JsonObject weights = new JsonObject();
        for (int i = 0; i < RARITY_KEYS.length; i++) {
            // Index i assumes the packet lists weights in CaseRarity order with at least five
            // entries, as CaseBuilderState.toPacket produces. A shorter list throws.
            weights.addProperty(RARITY_KEYS[i], pkt.weights().get(i));
        }
        root.add("rarity_weights", weights);

        JsonObject pools = new JsonObject();
        for (int i = 0; i < RARITY_KEYS.length; i++) {
            JsonArray arr = new JsonArray();
            // The same index contract as the weights, applied to the pool lists.
            List<LootCasePacket.PoolEntryDTO> list = pkt.pools().get(i);
            for (LootCasePacket.PoolEntryDTO entry : list) {
                JsonObject o = new JsonObject();
                o.addProperty("item",  entry.itemId());
                o.addProperty("count", entry.count());
                if (!entry.enchantments().isEmpty()) {
                    JsonObject ench = new JsonObject();
                    entry.enchantments().forEach(ench::addProperty);
                    o.add("enchantments", ench);
                }
                arr.add(o);
            }
            pools.add(RARITY_KEYS[i], arr);
        }
        root.add("pools", pools);

        Path dir = CustomCaseRegistry.getCasesDir();
        Files.createDirectories(dir);
        // The file name comes from the id, so "my case!" becomes my_case_.json. Ids that sanitize
        // to the same name share one file.
        Path file = dir.resolve(sanitizeFileName(pkt.id()) + ".json");

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Replaces any existing file with the same name.
        Files.writeString(file, gson.toJson(root), StandardCharsets.UTF_8);
    }

    /** Replaces characters that are not alphanumeric/underscore/dash with '_'. */
    private static String sanitizeFileName(String id) {
        String clean = id.replaceAll("[^a-zA-Z0-9_\\-]", "_");
        // Sanitizing keeps the length unchanged, so this fallback applies only to an empty id,
        // which gives case_<millis>.json.
        return clean.isBlank() ? "case_" + System.currentTimeMillis() : clean;
    }
}
