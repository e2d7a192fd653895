// Stand-in for Forge's NetworkEvent (Forge is not served here): the context a packet handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player who sent the packet, null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the receiving side's main thread (here: at once, packets already arrive there). */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Every packet is delivered to its handler here, so the mark is not kept. */
        public void setPacketHandled(boolean handled) {}
    }
}
