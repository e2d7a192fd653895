/*
 * Assigns one of five case rarities in two ways: rollRarity draws one at random from five weights
 * read from ModConfig, and getRarity derives one from an item stack. getRarity uses the
 * AlbetecCaseRarity tag string when it names a constant, and otherwise uses the item's class plus
 * a numeric value compared against fixed thresholds. getRarityColor maps each rarity to one ARGB
 * color. Every method is static and keeps no state, and the weights are read again on each roll.
 */
package com.albetec.lootcases.rarity;

import com.albetec.lootcases.config.ModConfig;

import java.util.Random;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TridentItem;

public class RaritySystem {

    /**
     * Colors are ARGB with a full 0xFF alpha byte.
     */
    public static final int COLOR_NORMAL      = 0xFF808080; // Gris
    public static final int COLOR_RARO        = 0xFF00AA00; // Verde
    public static final int COLOR_EPICO       = 0xFF9900CC; // Púrpura
    public static final int COLOR_LEGENDARIO  = 0xFFFFAA00; // Naranja
    public static final int COLOR_MITICO      = 0xFFCC0000; // Rojo

    /**
     * Constants are declared from least to most rare, the same order in which rollRarity adds up
     * the weights.
     */
    public enum CaseRarity {
        NORMAL, RARO, EPICO, LEGENDARIO, MITICO
    }

    public static CaseRarity rollRarity(Random random) {
        int wNormal      = ModConfig.WEIGHT_NORMAL.get();
        int wRaro        = ModConfig.WEIGHT_RARO.get();
        int wEpico       = ModConfig.WEIGHT_EPICO.get();
        int wLegendario  = ModConfig.WEIGHT_LEGENDARIO.get();
        int wMitico      = ModConfig.WEIGHT_MITICO.get();
        // The sum must be positive, because Random.nextInt throws IllegalArgumentException for a
        // bound of zero or less.
        int total        = wNormal + wRaro + wEpico + wLegendario + wMitico;

        int roll = random.nextInt(total);

        // Each check adds the next weight to a running bound, so each rarity wins a slice as wide
        // as its weight. With weights 60, 25, 10, 4, 1, a roll of 0–59 gives NORMAL, 60–84 RARO,
        // 85–94 EPICO, 95–98 LEGENDARIO and 99 MITICO.
        if (roll < wNormal)                              return CaseRarity.NORMAL;
        if (roll < wNormal + wRaro)                      return CaseRarity.RARO;
        if (roll < wNormal + wRaro + wEpico)             return CaseRarity.EPICO;
        if (roll < wNormal + wRaro + wEpico + wLegendario) return CaseRarity.LEGENDARIO;
        return CaseRarity.MITICO;
    }

    public static CaseRarity getRarity(ItemStack stack) {
        // 1. Leer rareza explícita guardada en el tag del ítem
        if (stack.m_41782_() && stack.m_41783_().m_128441_("AlbetecCaseRarity")) {
            // A tag that names a constant wins over every class rule. A string that names none
            // makes valueOf throw; the exception is swallowed, so the stack falls through to the
            // checks below.
            try {
                return CaseRarity.valueOf(stack.m_41783_().m_128461_("AlbetecCaseRarity"));
            } catch (IllegalArgumentException ignored) {}
        }

        Item item = stack.m_41720_();

        // 2. Espadas
        if (item instanceof SwordItem sword)     return getTierRarity(sword.m_43314_());

        // 3. Herramientas con Tier
        if (item instanceof AxeItem axe)         return getTierRarity(axe.m_43314_());
        if (item instanceof PickaxeItem pick)    return getTierRarity(pick.m_43314_());
        if (item instanceof ShovelItem shovel)   return getTierRarity(shovel.m_43314_());
        if (item instanceof HoeItem hoe)         return getTierRarity(hoe.m_43314_());

        // 4. Armadura
        if (item instanceof ArmorItem armor)     return getArmorRarity(armor.m_40401_());

        // 5. Tridente (siempre épico)
        if (item instanceof TridentItem)         return CaseRarity.EPICO;

        // 6. Arcos y ballestas
        if (item instanceof BowItem || item instanceof CrossbowItem) return CaseRarity.RARO;

        // 7. Cualquier otro ítem: rareza basada en la durabilidad máxima
        int dur = item.m_41462_();
        // Only items matched by none of the classes above reach this point. For example, 384 lies
        // in 250–499 and gives RARO, and 2031 or more gives MITICO.
        if (dur <= 0)   return CaseRarity.NORMAL;      // sin durabilidad
        if (dur < 250)  return CaseRarity.NORMAL;
        if (dur < 500)  return CaseRarity.RARO;
        if (dur < 1000) return CaseRarity.EPICO;
        if (dur < 2031) return CaseRarity.LEGENDARIO;
        return CaseRarity.MITICO;
    }

    // Umbrales según los usos del tier
    private static CaseRarity getTierRarity(Tier tier) {
        int uses = tier.m_6609_();
        // The bounds are inclusive: 131 gives NORMAL, 132 RARO, 1561 EPICO, 2031 LEGENDARIO and
        // 2032 MITICO.
        if (uses <= 131)  return CaseRarity.NORMAL;
        if (uses <= 500)  return CaseRarity.RARO;
        if (uses <= 1561) return CaseRarity.EPICO;
        if (uses <= 2031) return CaseRarity.LEGENDARIO;
        return CaseRarity.MITICO;
    }

    // Umbrales según la durabilidad de la pechera del material
    private static CaseRarity getArmorRarity(ArmorMaterial material) {
        // Only the chestplate value is read, so every armor piece of one material gets the same
        // rarity: 528 gives EPICO, 592 LEGENDARIO and 593 MITICO.
        int dur = material.m_266425_(ArmorItem.Type.CHESTPLATE);
        if (dur <= 160) return CaseRarity.NORMAL;
        if (dur <= 300) return CaseRarity.RARO;
        if (dur <= 528) return CaseRarity.EPICO;
        if (dur <= 592) return CaseRarity.LEGENDARIO;
        return CaseRarity.MITICO;
    }

    public static int getRarityColor(CaseRarity rarity) {
        // The switch covers all five constants, so it needs no default. A null rarity throws
        // NullPointerException.
        return switch (rarity) {
            case NORMAL      -> COLOR_NORMAL;
            case RARO        -> COLOR_RARO;
            case EPICO       -> COLOR_EPICO;
            case LEGENDARIO  -> COLOR_LEGENDARIO;
            case MITICO      -> COLOR_MITICO;
        };
    }
}
