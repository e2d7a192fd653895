// Stand-in for Minecraft's CommandSourceStack (Minecraft is not served here): who runs a command, and where its
// feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.client.main.GameOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final Entity entity;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(Entity entity, int permissionLevel, MinecraftServer server) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public static CommandSourceStack console(MinecraftServer server) {
        return new CommandSourceStack(null, 4, server);
    }

    public MinecraftServer getServer() { return server; }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    /** getEntity: null for the console */
    public Entity m_81373_() { return entity; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        GameOutput.println(prefix() + message.get().getString());
    }

    /** sendFailure: shown in red. */
    public void m_81352_(Component message) {
        GameOutput.println(prefix() + "(red) " + message.getString());
    }

    private String prefix() { return entity == null ? "[console] " : "[chat] "; }
}
