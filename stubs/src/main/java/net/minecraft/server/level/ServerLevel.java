// Stand-in for Minecraft's ServerLevel (Minecraft is not served here).
package net.minecraft.server.level;

import net.minecraft.client.main.GameOutput;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) { super(false, server); }

    /** sendParticles */
    public int m_8767_(ParticleOptions type, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        GameOutput.println(String.format("particles: %s x%d at %.1f %.1f %.1f (tick %d)",
                type, count, x, y, z, m_7654_().m_129921_()));
        // Minecraft returns the number of players sent the particles, not count.
        return count;
    }
}
