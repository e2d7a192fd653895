// Stand-in for Minecraft's TextColor (Minecraft is not served here).
package net.minecraft.network.chat;

public record TextColor(int rgb) {
    public static TextColor m_131266_(int rgb) { return new TextColor(rgb & 0xFFFFFF); }
    @Override public String toString() { return String.format("#%06X", rgb); }
}
