// Stand-in for Minecraft's Player (Minecraft is not served here).
package net.minecraft.world.entity.player;

import net.minecraft.client.main.GameOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    /** containerMenu: the open menu, null when none. */
    public AbstractContainerMenu f_36096_;

    public Player(Level level, String name, Inventory inventory) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventory = inventory;
    }

    public String getScoreboardName() { return name; }
    @Override public String describe() { return name; }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.m_8020_(Inventory.OFFHAND);
    }

    /** drop: throws the stack into the world. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        // includeThrower is ignored; Minecraft records the player as thrower when it is true.
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.3, m_20189_(), stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    /** displayClientMessage: in chat, or over the hotbar. */
    public void m_5661_(Component message, boolean actionBar) {
        GameOutput.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /**
     * Minecraft sets the menu back to the player's inventory menu rather than null.
     */
    public void closeContainer() { f_36096_ = null; }
}
