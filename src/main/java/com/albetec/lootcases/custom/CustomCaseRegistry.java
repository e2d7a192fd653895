package com.albetec.lootcases.custom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import com.albetec.lootcases.rarity.RaritySystem.CaseRarity;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Reads JSON files from {@code <gamedir>/config/albetec/cases/}
 * and builds in-memory {@link CustomCaseDefinition} instances.
 *
 * <p>Each {@code .json} file in the folder is an independent case.
 * The {@code id} field inside the JSON is the unique identifier; if two files
 * declare the same {@code id}, only the first loaded is kept and a warning is logged
 * for the subsequent ones.
 */
public class CustomCaseRegistry {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Lenient parsing accepts hand-edited files that are not strict JSON.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();

    /**
     * Indexes KEYS_EN and KEYS_ES in parallel, so the enum declaration order must match the order
     * of the key arrays.
     */
    private static final CaseRarity[] RARITY_ORDER = CaseRarity.values();
    private static final String[] KEYS_EN = {"normal", "rare", "epic", "legendary", "mythic"};
    private static final String[] KEYS_ES = {"normal", "raro", "epico", "legendario", "mitico"};

    /**
     * The map is replaced as a whole by load() and never modified in place afterwards.
     */
    private static Map<String, CustomCaseDefinition> definitions = new HashMap<>();

    /** Absolute folder where JSONs live. */
    public static Path getCasesDir() {
        return FMLPaths.CONFIGDIR.get().resolve("albetec").resolve("cases");
    }

    /** Loads (or reloads) all cases from the folder. */
    public static void load() {
        // Collected in a fresh map and published at the end. The previous definitions are always
        // discarded, even when the folder cannot be created or listed and the new map is empty.
        Map<String, CustomCaseDefinition> loaded = new HashMap<>();
        Path dir = getCasesDir();

        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            LOGGER.error("[albetec] Could not create the custom cases folder: {}", dir, e);
            definitions = loaded;
            return;
        }

        try (var files = Files.list(dir)) {
            // The match is case-sensitive: only names ending exactly in ".json" are read.
            var jsonFiles = files.filter(p -> p.toString().endsWith(".json")).toList();
            // Files.list gives no guaranteed order, so for a duplicate id, which file counts as
            // "first" can vary between loads.
            for (Path path : jsonFiles) {
                try {
                    CustomCaseDefinition def = parseFile(path);
                    if (def == null) continue;
                    if (loaded.containsKey(def.id)) {
                        LOGGER.warn("[albetec] Duplicate case id '{}' in {} — skipping, already defined by another file.",
                            def.id, path.getFileName());
                        continue;
                    }
                    loaded.put(def.id, def);
                    LOGGER.info("[albetec] Loaded custom case: {} ({} items)", def.id, def.getFullPool().size());
                } catch (Exception e) {
                    LOGGER.error("[albetec] Error parsing {}: {}", path.getFileName(), e.getMessage(), e);
                }
            }
        } catch (IOException e) {
            LOGGER.error("[albetec] Could not list the custom cases folder.", e);
        }

        definitions = loaded;
    }

    /** Alias for load() — re-reads the folder discarding the previous memory state. */
    public static void reload() {
        load();
    }

    /**
     * Deletes the JSON file of a custom case by its {@code id}. Scans the folder
     * looking for the file whose {@code id} field matches; deletes it from disk
     * and reloads the in-memory registry. Returns {@code true} if a file was deleted.
     */
    public static boolean delete(String id) {
        Path dir = getCasesDir();
        try (var files = Files.list(dir)) {
            for (Path p : files.filter(q -> q.toString().endsWith(".json")).toList()) {
                try (Reader reader = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                    JsonObject root = GSON.fromJson(reader, JsonObject.class);
                    // A non-string id throws here. The catch below logs it and moves on to the
                    // next file.
                    if (root != null && root.has("id") && root.get("id").getAsString().equals(id)) {
                        // Only the first matching file is deleted. Another file declaring the same
                        // id survives and is picked up again by the reload.
                        Files.delete(p);
                        load();
                        return true;
                    }
                } catch (IOException | RuntimeException e) {
                    LOGGER.error("[albetec] Error reading {} while looking for case '{}' to delete.", p.getFileName(), id, e);
                }
            }
        } catch (IOException e) {
            LOGGER.error("[albetec] Could not list the custom cases folder for deletion.", e);
        }
        // Also returned when the folder could not be listed.
        return false;
    }

    /** Gets a definition by its {@code id}. */
    public static CustomCaseDefinition get(String id) {
        return definitions.get(id);
    }

    /** All loaded definitions. */
    public static Collection<CustomCaseDefinition> getAll() {
        // A view of the current map. After a reload, a collection fetched earlier still reflects
        // the old set.
        return definitions.values();
    }

    // ─────────────────────────────────────────────────────────────────────
    // JSON parsing
    // ─────────────────────────────────────────────────────────────────────

    private static CustomCaseDefinition parseFile(Path path) throws IOException {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            // An empty file parses to null and is skipped without a log entry.
            if (root == null) return null;

            if (!root.has("id")) {
                LOGGER.error("[albetec] {} has no 'id' field, skipping.", path.getFileName());
                return null;
            }

            String id          = root.get("id").getAsString();
            // Missing fields fall back to defaults: display name = id, sprite 1, quality "common",
            // stack size 16 (clamped later).
            String displayName = root.has("display_name") ? root.get("display_name").getAsString() : id;
            int spriteIndex    = root.has("sprite") ? root.get("sprite").getAsInt() : 1;
            String quality     = root.has("quality") ? root.get("quality").getAsString() : "common";
            int stackSize      = root.has("stack_size") ? root.get("stack_size").getAsInt() : 16;

            // A missing object yields null, and the defaults apply. A value of the wrong JSON type
            // throws, and load() skips the whole file.
            Map<CaseRarity, Integer> weights = parseWeights(root.getAsJsonObject("rarity_weights"));
            Map<CaseRarity, List<ItemStack>> pools = parsePools(root.getAsJsonObject("pools"));

            return new CustomCaseDefinition(id, displayName, spriteIndex, quality, stackSize, weights, pools);
        }
    }

    private static Map<CaseRarity, Integer> parseWeights(JsonObject obj) {
        Map<CaseRarity, Integer> weights = new EnumMap<>(CaseRarity.class);
        weights.put(CaseRarity.NORMAL,      50);
        weights.put(CaseRarity.RARO,        30);
        weights.put(CaseRarity.EPICO,       14);
        weights.put(CaseRarity.LEGENDARIO,   5);
        weights.put(CaseRarity.MITICO,       1);

        if (obj == null) return weights;

        for (int i = 0; i < RARITY_ORDER.length; i++) {
            putIfPresent(obj, KEYS_EN[i], KEYS_ES[i], weights, RARITY_ORDER[i]);
        }
        return weights;
    }

    private static void putIfPresent(JsonObject obj, String keyEn, String keyEs,
                                     Map<CaseRarity, Integer> weights, CaseRarity rarity) {
        // When both spellings are present, the English key wins. Negative values become 0, and
        // unlike the config, 0 is allowed.
        if (obj.has(keyEn))      weights.put(rarity, Math.max(0, obj.get(keyEn).getAsInt()));
        else if (obj.has(keyEs)) weights.put(rarity, Math.max(0, obj.get(keyEs).getAsInt()));
    }

    private static Map<CaseRarity, List<ItemStack>> parsePools(JsonObject obj) {
        Map<CaseRarity, List<ItemStack>> pools = new EnumMap<>(CaseRarity.class);
        for (CaseRarity r : CaseRarity.values()) pools.put(r, new ArrayList<>());

        if (obj == null) return pools;

        for (int i = 0; i < RARITY_ORDER.length; i++) {
            addPoolEntries(obj, KEYS_EN[i], KEYS_ES[i], pools, RARITY_ORDER[i]);
        }
        return pools;
    }

    private static void addPoolEntries(JsonObject obj, String keyEn, String keyEs,
                                       Map<CaseRarity, List<ItemStack>> pools, CaseRarity rarity) {
        // Only one array is read per rarity: the English one if present, otherwise the Spanish
        // one.
        String key = obj.has(keyEn) ? keyEn : (obj.has(keyEs) ? keyEs : null);
        if (key == null) return;
        JsonArray arr = obj.getAsJsonArray(key);
        for (JsonElement el : arr) {
            // A non-object element throws here, and load() then skips the whole file, not just the
            // entry.
            ItemStack stack = parseItemEntry(el.getAsJsonObject());
            if (!stack.m_41619_()) pools.get(rarity).add(stack);
        }
    }

    private static ItemStack parseItemEntry(JsonObject obj) {
        if (!obj.has("item")) return ItemStack.f_41583_;

        String itemId = obj.get("item").getAsString();
        ResourceLocation rl = ResourceLocation.m_135820_(itemId);
        // A null result means the id string could not be parsed. The entry is dropped with a
        // warning.
        if (rl == null) {
            LOGGER.warn("[albetec] Invalid item id: '{}'", itemId);
            return ItemStack.f_41583_;
        }

        Item item = ForgeRegistries.ITEMS.getValue(rl);
        if (item == null) {
            LOGGER.warn("[albetec] Item not found (missing mod?): '{}'", itemId);
            return ItemStack.f_41583_;
        }

        // Counts below 1 are raised to 1. No upper limit is applied here.
        int count = obj.has("count") ? Math.max(1, obj.get("count").getAsInt()) : 1;
        ItemStack stack = new ItemStack(item, count);

        if (obj.has("enchantments")) {
            JsonObject ench = obj.getAsJsonObject("enchantments");
            for (Map.Entry<String, JsonElement> e : ench.entrySet()) {
                ResourceLocation enchRl = ResourceLocation.m_135820_(e.getKey());
                Enchantment enchantment = enchRl != null
                    ? ForgeRegistries.ENCHANTMENTS.getValue(enchRl)
                    : null;
                if (enchantment != null) {
                    // The level is used as written in the JSON. An unknown enchantment is only
                    // logged, and the item is still kept.
                    stack.m_41663_(enchantment, e.getValue().getAsInt());
                } else {
                    LOGGER.warn("[albetec] Enchantment not found: '{}'", e.getKey());
                }
            }
        }

        return stack;
    }
}
