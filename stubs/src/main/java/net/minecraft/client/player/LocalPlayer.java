// Stand-in for Minecraft's LocalPlayer (Minecraft is not served here): the client's view of the player. Its
// inventory is the server player's own (a stand-in for the game's inventory sync).
package net.minecraft.client.player;

import net.minecraft.client.main.GameOutput;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Level clientLevel, ServerPlayer serverPlayer) {
        super(clientLevel, serverPlayer.getScoreboardName(), serverPlayer.m_150109_());
        this.serverPlayer = serverPlayer;
    }

    /** The server's player at the other end of this client's connection. */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    /** playSound: only this player hears it. */
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        GameOutput.println(String.format("sound (client): %s volume %.2f pitch %.2f", sound, volume, pitch));
    }

    /** Closing a container screen closes the server's menu too. */
    @Override
    public void closeContainer() {
        super.closeContainer();
        serverPlayer.closeContainer();
    }
}
