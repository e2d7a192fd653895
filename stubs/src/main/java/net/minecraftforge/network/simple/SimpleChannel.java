// Stand-in for Forge's SimpleChannel (Forge is not served here): every message is encoded into a FriendlyByteBuf
// with its index, and decoded on the other side before its handler runs.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameOutput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (messages.stream().anyMatch(m -> m.index() == index || m.type() == type))
            throw new IllegalArgumentException("Message " + type.getSimpleName() + " registered twice on " + name);
        messages.add(new Message<>(index, type, encoder, decoder, handler));
    }

    /** From the client to the server, as the client's player. */
    public <M> void sendToServer(M message) {
        LocalPlayer player = (LocalPlayer) Minecraft.m_91087_().f_91074_;
        transmit(message, player.getServerPlayer());
    }

    /** From the server to one player's client. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer player = target.player();
        LocalPlayer local = (LocalPlayer) Minecraft.m_91087_().f_91074_;
        // A message for a player whose client does not run in this process is only printed and
        // dropped, where Forge would send it over that player's connection.
        if (local == null || local.getServerPlayer() != player) {
            GameOutput.println("network: " + message.getClass().getSimpleName() + " to "
                    + player.getScoreboardName() + " (no client of theirs runs here)");
            return;
        }
        transmit(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void transmit(M message, ServerPlayer sender) {
        Message<M> msg = (Message<M>) messages.stream().filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeVarInt(msg.index());
        msg.encoder().accept(message, buf);
        NetworkRegistry.send(() -> receive(buf, sender));
    }

    @SuppressWarnings("unchecked")
    private void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        int index = buf.readVarInt();
        Message<Object> msg = (Message<Object>) messages.stream().filter(m -> m.index() == index).findFirst().orElseThrow();
        Object decoded = msg.decoder().apply(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException(msg.type().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        msg.handler().accept(decoded, () -> context);
    }
}
