// Stand-in for Minecraft's ServerPlayer (Minecraft is not served here).
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameOutput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name, new Inventory());
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /**
     * The level is fixed when the player is built, while Minecraft reads it from the server's
     * operator list on each check.
     */
    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** A player whose client does not run here gets the message marked with their name. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // Minecraft sends the message over this player's connection, while this one prints it
        // here.
        if (local == null || local.getServerPlayer() == this) super.m_5661_(message, actionBar);
        else GameOutput.println("[to " + getScoreboardName() + "] " + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel, server);
    }
}
