// Stand-in for Minecraft's MenuScreens (Minecraft is not served here): which screen shows which menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.main.GameOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.put(type, constructor) != null) throw new IllegalStateException("Duplicate screen for " + type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(MenuType<?> type, Minecraft mc, AbstractContainerMenu menu, Component title) {
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null) {
            GameOutput.println("warning: no screen registered for menu type " + type);
            return;
        }
        mc.f_91074_.f_36096_ = menu;
        mc.m_91152_(constructor.create(menu, mc.f_91074_.m_150109_(), title));
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inv, Component title);
    }
}
