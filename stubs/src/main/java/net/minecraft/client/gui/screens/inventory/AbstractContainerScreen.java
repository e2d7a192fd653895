// Stand-in for Minecraft's AbstractContainerScreen (Minecraft is not served here).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth / imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** menu */
    protected final T f_97732_;
    protected int leftPos, topPos;

    public AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        leftPos = (f_96543_ - f_97726_) / 2;
        topPos = (f_96544_ - f_97727_) / 2;
    }

    /** render: background, widgets, then the labels over the image. */
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        m_7286_(g, partialTick, mx, my);
        super.m_88315_(g, mx, my, partialTick);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(leftPos, topPos, 0);
        m_280003_(g, mx, my);
        g.m_280168_().m_85849_();
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mx, int my);

    /** renderLabels */
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280488_(f_96547_, title.getString(), 8, 6, 0x404040);
    }

    /** renderTooltip: no slot is under the mouse in this stand-in's menus. */
    protected void m_280072_(GuiGraphics g, int x, int y) {}

    @Override
    public boolean m_7043_() { return false; }

    /** Closing the screen closes the menu on both sides. */
    @Override
    public void m_7379_() {
        minecraft.f_91074_.closeContainer();
        super.m_7379_();
    }
}
