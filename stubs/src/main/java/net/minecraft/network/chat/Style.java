// Stand-in for Minecraft's text Style (Minecraft is not served here): the console prints no style, so it holds nothing.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {}

    /** withColor */
    public Style m_131148_(TextColor color) { return this; }
}
