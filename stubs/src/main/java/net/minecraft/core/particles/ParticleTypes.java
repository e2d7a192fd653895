// Stand-in for Minecraft's ParticleTypes (Minecraft is not served here): distinct particles under the SRG names the mod uses.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("f_123744_");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("f_123755_");
    public static final SimpleParticleType f_123756_ = new SimpleParticleType("f_123756_");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("f_123759_");
}
