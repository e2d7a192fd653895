/*
 * Declares the mod's items in a deferred register under the "albetec" namespace and, on the mod
 * event bus, adds most of them to one creative tab. Each entry pairs a registry name with a
 * supplier that builds the item with its stack limit and rarity. The suppliers run only when ITEMS
 * registers with the game, so the RegistryObject fields cannot be resolved before then. The three
 * case items share LootCaseItem and differ only by CaseType.
 */
package com.albetec.lootcases.init;

import com.albetec.lootcases.item.CustomCaseItem;
import com.albetec.lootcases.item.LootCaseItem;
import com.albetec.lootcases.item.RandomCaseItem;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(
        modid = "albetec",
        bus   = Mod.EventBusSubscriber.Bus.MOD
)
public class ItemInit {

    /**
     * Entries declared here exist only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "albetec");

    /**
     * WEAPON_CASE, TOOL_CASE and ARMOR_CASE differ only in the CaseType passed in, which decides
     * which reward pool LootCaseItem opens.
     */
    public static final RegistryObject<Item> WEAPON_CASE = ITEMS.register("weapon_case",
            () -> new LootCaseItem(LootCaseItem.CaseType.WEAPON,
                    new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> TOOL_CASE = ITEMS.register("tool_case",
            () -> new LootCaseItem(LootCaseItem.CaseType.TOOL,
                    new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> ARMOR_CASE = ITEMS.register("armor_case",
            () -> new LootCaseItem(LootCaseItem.CaseType.ARMOR,
                    new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> LLAVE = ITEMS.register("llave",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> CAJA = ITEMS.register("caja",
            () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON)));

    public static final RegistryObject<Item> RANDOM_CASE = ITEMS.register("random_case",
            () -> new RandomCaseItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)));

    /**
     * Fragmento aleatorio: se suelta al matar un mob hostil con baja probabilidad.
     */
    public static final RegistryObject<Item> RANDOM_FRAGMENT = ITEMS.register("random_fragment",
            () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));

    /**
     * Caja personalizada: UN solo tipo de ítem que adopta una apariencia diferente
     * según el JSON al que apunta (por CaseId en NBT).
     * Usan el CustomModelData definido en el JSON para cambiar la textura del ítem.
     */
    public static final RegistryObject<Item> CUSTOM_CASE = ITEMS.register("custom_case",
            () -> new CustomCaseItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)));

    /**
     * Runs once for each creative tab being built and fills only the tab matched below.
     */
    @SubscribeEvent
    public static void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference, so only that exact tab key passes.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            // The order of these accept calls is the order in which the items appear in the tab.
            event.accept(LLAVE);
            event.accept(CAJA);
            event.accept(WEAPON_CASE);
            event.accept(TOOL_CASE);
            event.accept(ARMOR_CASE);
            event.accept(RANDOM_FRAGMENT);
            event.accept(RANDOM_CASE);
            // CUSTOM_CASE no se añade al modo creativo directamente
        }
    }
}
