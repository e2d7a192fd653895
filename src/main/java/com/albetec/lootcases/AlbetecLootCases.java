/*
 * Wires the mod into Forge at load time. The constructor attaches the item, menu,
 * recipe-serializer and loot-modifier deferred registers and a common config spec to the mod bus,
 * then subscribes this instance so its non-static handlers receive setup events. Common setup
 * calls LootCasePacket.register() before CustomCaseRegistry.load(), and client setup binds
 * LootCaseScreen to the loot case menu type.
 */
package com.albetec.lootcases;

import com.albetec.lootcases.config.ModConfig;
import com.albetec.lootcases.custom.CustomCaseRegistry;
import com.albetec.lootcases.init.ItemInit;
import com.albetec.lootcases.init.LootModifierInit;
import com.albetec.lootcases.init.MenuInit;
import com.albetec.lootcases.init.RecipeInit;
import com.albetec.lootcases.screen.LootCasePacket;
import com.albetec.lootcases.screen.LootCaseScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Punto de entrada del mod: registra los registros diferidos, la configuración y la preparación común y de cliente.
 */
@Mod("albetec")
public class AlbetecLootCases {

    public AlbetecLootCases() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ItemInit.ITEMS.register(modBus);
        MenuInit.MENUS.register(modBus);
        RecipeInit.RECIPE_SERIALIZERS.register(modBus);
        LootModifierInit.LOOT_MODIFIERS.register(modBus);
        // Forge's ModConfig is written out in full because the imported ModConfig is the mod's own
        // class, which supplies SPEC.
        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, ModConfig.SPEC);
        modBus.register(this);
    }

    @SubscribeEvent
    public void commonSetup(FMLCommonSetupEvent event) {
        LootCasePacket.register();
        CustomCaseRegistry.load();
    }

    // Solo se dispara en el cliente
    @SubscribeEvent
    public void clientSetup(FMLClientSetupEvent event) {
        // Setup handlers can run off the main thread, so the screen binding is queued onto it,
        // while ClientSetup.register() is called straight away.
        event.enqueueWork(() -> MenuScreens.m_96206_(MenuInit.LOOT_CASE_MENU.get(), LootCaseScreen::new));
        ClientSetup.register();
    }
}
