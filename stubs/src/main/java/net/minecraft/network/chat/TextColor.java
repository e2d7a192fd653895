// Stand-in for Minecraft's TextColor (Minecraft is not served here): the console prints no colour, so it holds nothing.
package net.minecraft.network.chat;

public final class TextColor {
    private TextColor() {}

    /** fromRgb */
    public static TextColor m_131266_(int rgb) { return new TextColor(); }
}
