/*
 * Adds extra drops when a Monster dies. Two independent random draws are checked against
 * configured chances: one adds a CAJA item and the other adds a random fragment, each appended to
 * the event's drop list. Because the draws are separate, one kill can yield neither item, either
 * one or both.
 */
package com.albetec.lootcases.events;

import com.albetec.lootcases.config.ModConfig;
import com.albetec.lootcases.init.ItemInit;

import java.util.Random;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Suelta un fragmento aleatorio con baja probabilidad al matar cualquier mob hostil.
 */
@Mod.EventBusSubscriber(modid = "albetec", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RandomFragmentEvents {

    /**
     * A single shared Random serves every kill, so both draws for a kill come from the same
     * sequence.
     */
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();

        // Solo monstruos hostiles
        if (!(entity instanceof Monster)) return;

        // Caja: tirada propia
        if (RANDOM.nextDouble() < ModConfig.BOX_DROP_CHANCE.get()) {
            // nextDouble returns a value in [0, 1). A chance of 0 therefore never drops the box
            // and 1.0 always does; with 0.05, the box drops when the draw is below 0.05.
            event.getDrops().add(new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    new ItemStack(ItemInit.CAJA.get(), 1)));
        }

        // The comparison is inverted into an early return: the fragment is added only when the
        // draw is below FRAGMENT_DROP_CHANCE, the same rule the box roll uses.
        if (RANDOM.nextDouble() >= ModConfig.FRAGMENT_DROP_CHANCE.get()) return;

        // Añade el fragmento a los drops en la posición de la entidad
        event.getDrops().add(new ItemEntity(
                entity.m_9236_(),
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                new ItemStack(ItemInit.RANDOM_FRAGMENT.get(), 1)
        ));
    }
}
