// Stand-in for Forge's NetworkRegistry (Forge is not served here). Packets between the game's client and server
// wait in one queue, in order, until the game delivers them after the current input or frame.
package net.minecraftforge.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Deque<Runnable> IN_FLIGHT = new ArrayDeque<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        // Forge checks these on connection, not here, and does not throw.
        if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get()))
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version");
        return new SimpleChannel(name);
    }

    public static void send(Runnable delivery) { IN_FLIGHT.add(delivery); }

    /** Delivers every packet in flight, and those their handlers send. */
    public static void deliverAll() {
        while (!IN_FLIGHT.isEmpty()) IN_FLIGHT.poll().run();
    }
}
