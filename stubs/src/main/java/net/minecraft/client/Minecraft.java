// Stand-in for Minecraft's client (Minecraft is not served here): its player, the open screen, and the frames it
// renders (recorded by GuiGraphics).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.GameOutput;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    /** The scaled GUI size every screen is laid out in. */
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 400;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    /** player */
    public LocalPlayer f_91074_;
    /** screen */
    public Screen f_91080_;
    public GuiGraphics lastFrame;
    public int mouseX, mouseY;

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** setScreen */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.removed();
        f_91080_ = screen;
        lastFrame = null;
        if (screen == null) {
            GameOutput.println("screen: closed");
            return;
        }
        screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        GameOutput.println("screen: opened " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
    }

    /** Draws the open screen once, at the mouse's last position. */
    public void renderFrame() {
        if (f_91080_ == null) return;
        GuiGraphics g = new GuiGraphics();
        f_91080_.m_88315_(g, mouseX, mouseY, 0f);
        lastFrame = g;
    }
}
