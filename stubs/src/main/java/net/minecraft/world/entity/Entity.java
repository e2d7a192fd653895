// Stand-in for Minecraft's Entity (Minecraft is not served here): a type, a level and a position.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** level */
    public Level m_9236_() { return level; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** getX / getY / getZ */
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    /** hasPermissions: an ordinary entity has none. */
    public boolean m_20310_(int level) { return false; }

    /** playSound: heard by those around it. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Minecraft uses the entity's own sound source and exact position, not NEUTRAL at the
        // block.
        level.m_5594_(null, m_20183_(), sound, net.minecraft.sounds.SoundSource.NEUTRAL, volume, pitch);
    }

    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public String describe() { return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type)); }
}
