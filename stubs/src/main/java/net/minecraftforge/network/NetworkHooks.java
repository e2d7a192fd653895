// Stand-in for Forge's NetworkHooks (Forge is not served here): opens a menu on the server and sends the client
// its type, container id, title and the extra data, from which the client builds its own menu and screen.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.ForgeRegistries;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != null) player.closeContainer();
        int id = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(id, player.m_150109_(), player);
        if (menu == null) return;

        FriendlyByteBuf extra = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extra);
        FriendlyByteBuf packet = new FriendlyByteBuf(Unpooled.buffer());
        packet.m_130070_(ForgeRegistries.MENU_TYPES.getKey(menu.getType()).toString());
        packet.writeVarInt(id);
        packet.writeComponent(provider.getDisplayName());
        // Extra data of any size is copied, unlike Forge, which rejects extra data beyond its size
        // limit.
        byte[] bytes = new byte[extra.readableBytes()];
        extra.unwrap().readBytes(bytes);
        packet.writeByteArray(bytes);
        // Only the menu field is set: the initMenu call and the PlayerContainerEvent.Open event
        // that Forge runs after opening do not happen here.
        player.f_36096_ = menu;

        NetworkRegistry.send(() -> openOnClient(packet));
    }

    private static void openOnClient(FriendlyByteBuf packet) {
        MenuType<?> type = ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation(packet.m_130277_()));
        int id = packet.readVarInt();
        Component title = packet.readComponent();
        FriendlyByteBuf extra = new FriendlyByteBuf(Unpooled.wrappedBuffer(packet.readByteArray()));
        Minecraft mc = Minecraft.m_91087_();
        AbstractContainerMenu menu = type.create(id, mc.f_91074_.m_150109_(), extra);
        MenuScreens.open(type, mc, menu, title);
    }
}
