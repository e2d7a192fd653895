// Stand-in for Minecraft's MenuType (Minecraft is not served here): makes the client's copy of a menu.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) { this.factory = factory; }

    /** The client's menu, from the extra data the server wrote. */
    public T create(int windowId, Inventory inv, FriendlyByteBuf extraData) { return factory.create(windowId, inv, extraData); }
}
