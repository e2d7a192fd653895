// Stand-in for Minecraft's I18n (Minecraft is not served here).
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.Component;

public class I18n {
    /** get: the translation of the key in the loaded language, formatted with the arguments. */
    public static String m_118938_(String key, Object... args) { return Component.m_237110_(key, args).getString(); }
}
