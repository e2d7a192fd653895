// Stand-in for Minecraft's AbstractContainerMenu (Minecraft is not served here).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    /** containerId */
    public final int f_38840_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /**
     * This returns null for a null type, while Minecraft throws UnsupportedOperationException.
     */
    public MenuType<?> getType() { return menuType; }

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);
    /** stillValid */
    public abstract boolean m_6875_(Player player);
}
