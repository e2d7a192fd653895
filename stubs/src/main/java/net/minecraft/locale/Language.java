// Stand-in for Minecraft's Language (Minecraft is not served here): en_us from every assets/*/lang on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance = new Language(Map.of());
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) { this.entries = entries; }

    public static Language getInstance() { return instance; }

    /** Vanilla's own names are not shipped with the stand-in: "item.minecraft.diamond_sword" reads "Diamond Sword". */
    public String getOrDefault(String key) {
        String v = entries.get(key);
        if (v != null || !key.contains(".minecraft.")) return v != null ? v : key;
        StringBuilder sb = new StringBuilder();
        for (String w : key.substring(key.lastIndexOf('.') + 1).split("_"))
            sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return sb.toString();
    }

    /** Reads assets/<namespace>/lang/en_us.json of each namespace. */
    public static void load(Iterable<String> namespaces) {
        Map<String, String> map = new HashMap<>();
        ClassLoader cl = Language.class.getClassLoader();
        for (String ns : namespaces) {
            // Only the class path is searched, not resource packs as in Minecraft, and a namespace
            // with no file is skipped.
            URL url = cl.getResource("assets/" + ns + "/lang/en_us.json");
            if (url == null) continue;
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
                obj.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
            } catch (Exception e) {
                throw new IllegalStateException("Bad lang file " + url, e);
            }
        }
        instance = new Language(map);
    }
}
