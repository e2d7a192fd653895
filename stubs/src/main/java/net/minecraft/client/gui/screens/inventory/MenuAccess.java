// Stand-in for Minecraft's MenuAccess (Minecraft is not served here): a screen of a menu, as MenuScreens
// takes it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
}
