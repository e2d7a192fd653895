// Stand-in for Minecraft's Font (no renderer runs here): every glyph 6 pixels wide, lines 9 high.
package net.minecraft.client.gui;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width */
    public int m_92895_(String text) { return text.replaceAll("§.", "").length() * 6; }
}
