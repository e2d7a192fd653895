// Stand-in for Mojang's RenderSystem (no renderer runs here): blend and shader colour are renderer state only.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void setShaderColor(float r, float g, float b, float a) {}
}
