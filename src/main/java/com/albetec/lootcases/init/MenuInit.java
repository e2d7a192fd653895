/*
 * Registers the loot case menu type. IForgeMenuType.create lets the client build a LootCaseMenu
 * from the extra buffer that NetworkHooks.openScreen writes on the server, so the client-side
 * constructor must read what the case items write.
 */
package com.albetec.lootcases.init;

import com.albetec.lootcases.menu.LootCaseMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MenuInit {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "albetec");

    public static final RegistryObject<MenuType<LootCaseMenu>> LOOT_CASE_MENU =
            MENUS.register("loot_case_menu",
                    () -> IForgeMenuType.create(LootCaseMenu::new));
}
