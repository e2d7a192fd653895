// Stand-in for Minecraft's TickTask (Minecraft is not served here): work for the server at a given tick.
package net.minecraft.server;

public record TickTask(int tick, Runnable runnable) implements Runnable {
    public int getTick() { return tick; }
    public void run() { runnable.run(); }
}
