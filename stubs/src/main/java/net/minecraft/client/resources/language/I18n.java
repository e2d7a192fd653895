// Stand-in for Minecraft's I18n (Minecraft is not served here).
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    public static String m_118938_(String key, Object... args) {
        String pattern = Language.getInstance().getOrDefault(key);
        try { return String.format(pattern, args); } catch (RuntimeException e) { return pattern; }
    }
}
