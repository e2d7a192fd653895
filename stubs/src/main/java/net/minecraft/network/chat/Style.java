// Stand-in for Minecraft's text Style (Minecraft is not served here): only the colour.
package net.minecraft.network.chat;

public record Style(TextColor color) {
    public static final Style EMPTY = new Style(null);

    public Style m_131148_(TextColor color) { return new Style(color); }
}
