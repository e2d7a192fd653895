// Stand-in for Minecraft's FireworkRocketEntity (Minecraft is not served here).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Entity {
    private final ItemStack rocket;

    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack rocket) {
        super(EntityType.FIREWORK_ROCKET, level);
        setPos(x, y, z);
        this.rocket = rocket.m_41777_();
    }

    @Override public String describe() { return "firework_rocket " + rocket.m_41783_(); }
}
