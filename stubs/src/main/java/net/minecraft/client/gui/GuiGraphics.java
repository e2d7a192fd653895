// Stand-in for Minecraft's GuiGraphics (no renderer runs here): records what a frame draws (text, items with their
// counts, tooltips, textures) and reports a texture that no resources on the class path hold.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Every texture asked for that the resources lack, since the game started. */
    public static final Set<String> MISSING_TEXTURES = new TreeSet<>();

    private final PoseStack pose = new PoseStack();
    private final Map<String, Integer> drawn = new LinkedHashMap<>();
    private int[] scissor;

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** What this frame drew, one line each (repeats counted). */
    public List<String> drawn() {
        return drawn.entrySet().stream().map(e -> e.getKey() + (e.getValue() > 1 ? "  x" + e.getValue() : "")).toList();
    }

    private void record(double x, double y, String what) {
        int sx = pose.x(x), sy = pose.y(y);
        if (scissor != null && (sx < scissor[0] || sx >= scissor[2] || sy < scissor[1] || sy >= scissor[3])) return;
        drawn.merge(what + " @" + sx + "," + sy, 1, Integer::sum);
    }

    /** fill / renderOutline: plain colour, not recorded. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {}
    public void m_280637_(int x, int y, int w, int h, int argb) {}

    /** drawString */
    public int m_280488_(Font font, String text, int x, int y, int rgb) { return m_280056_(font, text, x, y, rgb, true); }
    public int m_280056_(Font font, String text, int x, int y, int rgb, boolean shadow) {
        record(x, y, "text \"" + text.replaceAll("§.", "") + "\"");
        return x + font.m_92895_(text);
    }
    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centreX, int y, int rgb) {
        m_280488_(font, text, centreX - font.m_92895_(text) / 2, y, rgb);
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) record(x, y, "item " + stack.m_41786_().getString());
    }
    /** renderItemDecorations: the count of a stack of more than one. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() > 1) record(x, y, "count " + stack.m_41613_());
    }

    /** renderTooltip / renderComponentTooltip */
    public void m_280153_(Font font, ItemStack stack, int x, int y) { record(x, y, "tooltip " + stack.m_41786_().getString()); }
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        record(x, y, "tooltip " + String.join(" | ", lines.stream().map(Component::getString).toList()));
    }

    /** blit */
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        texture(tex);
    }
    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) {
        texture(tex);
    }

    private void texture(ResourceLocation tex) {
        String path = "assets/" + tex.m_135827_() + "/" + tex.m_135815_();
        boolean present = GuiGraphics.class.getClassLoader().getResource(path) != null;
        if (!present) MISSING_TEXTURES.add(tex.toString());
        drawn.merge((present ? "texture " : "MISSING texture ") + tex, 1, Integer::sum);
    }

    /** enableScissor / disableScissor: what falls outside is not drawn. */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissor = new int[] { x1, y1, x2, y2 }; }
    public void m_280618_() { scissor = null; }
}
