// Stand-in for Minecraft's MinecraftServer (Minecraft is not served here): one level, its players, the command
// dispatcher and the tick loop with its queued tasks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<TickTask> tasks = new ArrayList<>();
    private final Commands commands = new Commands();
    private int tickCount;

    public List<ServerPlayer> getPlayers() { return players; }
    public Commands getCommands() { return commands; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** tell: queues a task; a TickTask runs once the server reaches its tick. */
    public void m_6937_(TickTask task) { tasks.add(task); }

    public void tick() {
        tickCount++;
        for (TickTask task : List.copyOf(tasks)) {
            if (task.getTick() > tickCount) continue;
            tasks.remove(task);
            task.run();
        }
    }

    public ServerPlayer addPlayer(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(this, level, name, permissionLevel);
        player.setPos(0.5, 64, 0.5 + players.size());
        players.add(player);
        return player;
    }
}
