// Stand-in for Minecraft's LivingEntity (Minecraft is not served here): health and what it holds.
package net.minecraft.world.entity;

import net.minecraft.client.main.GameOutput;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20.0f;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }

    /** getItemInHand: nothing for a plain mob. */
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }

    /** hurt: health goes down by the amount. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || health <= 0) return false;
        float before = health;
        health = Math.max(0, health - amount);
        GameOutput.println("hurt: " + describe() + " by " + source.type() + ", health " + before + " -> " + health);
        return true;
    }
}
