// Stand-in for Minecraft's SimpleParticleType (Minecraft is not served here).
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
    @Override public String toString() { return "minecraft:" + name; }
}
