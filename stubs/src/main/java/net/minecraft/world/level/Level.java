// Stand-in for Minecraft's Level (Minecraft is not served here): the one world, on the server or the client.
package net.minecraft.world.level;

import net.minecraft.client.main.GameOutput;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Level {
    private final boolean clientSide;
    private final MinecraftServer server;
    private final DamageSources damageSources = new DamageSources();

    public Level(boolean clientSide, MinecraftServer server) {
        this.clientSide = clientSide;
        this.server = server;
    }

    /** isClientSide */
    public boolean m_5776_() { return clientSide; }
    /** getServer */
    public MinecraftServer m_7654_() { return server; }
    /** damageSources */
    public DamageSources m_269111_() { return damageSources; }

    /** playSound */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only prints a line instead of sending the sound to nearby players as Minecraft does; the
        // except player is ignored.
        GameOutput.println(String.format("sound: %s (%s) at %d %d %d volume %.2f pitch %.2f",
                sound, source.name().toLowerCase(), pos.x(), pos.y(), pos.z(), volume, pitch));
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        GameOutput.println(String.format("entity added: %s at %.1f %.1f %.1f",
                entity.describe(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
        // The entity is only printed, not added to any world, and the result is always true,
        // unlike Minecraft, where adding can fail.
        return true;
    }
}
