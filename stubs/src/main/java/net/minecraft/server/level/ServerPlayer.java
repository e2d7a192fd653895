// Stand-in for Minecraft's ServerPlayer (Minecraft is not served here).
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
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

    public MinecraftServer getServer() { return server; }
    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public int getPermissionLevel() { return permissionLevel; }

    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel, getScoreboardName(), server);
    }
}
