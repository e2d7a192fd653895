package com.albetec.lootcases.item;

import com.albetec.lootcases.custom.CustomCaseDefinition;
import com.albetec.lootcases.custom.CustomCaseRegistry;
import com.albetec.lootcases.menu.LootCaseMenu;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Caja personalizada: UN solo tipo de ítem que adopta una apariencia diferente
 * según el JSON al que apunta (por su CaseId guardado en el NBT del stack).
 *
 * El CustomModelData del stack coincide con spriteIndex en el JSON,
 * lo que permite al juego cambiar la textura del ítem dinámicamente.
 */
public class CustomCaseItem extends Item {

    /**
     * These NBT keys are shared by create and the readers below. Renaming one makes existing
     * stacks lose that value.
     */
    private static final String TAG_CASE_ID     = "CaseId";
    private static final String TAG_QUALITY     = "Quality";
    private static final String TAG_STACK_SIZE  = "StackSize";

    public CustomCaseItem(Properties properties) {
        super(properties);
    }

    // ═══════════════════════════════
    // HELPERS NBT
    // ═══════════════════════════════

    /** Devuelve el CaseId del stack, o "" si no tiene uno. */
    public static String getCaseId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128461_(TAG_CASE_ID) : "";
    }

    /** Devuelve la quality guardada en el stack (para la rareza). */
    public static String getQuality(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing key gives "common", which maps to Rarity.COMMON below.
        if (tag != null && tag.m_128441_(TAG_QUALITY)) return tag.m_128461_(TAG_QUALITY);
        return "common";
    }

    /**
     * Crea un ItemStack de CUSTOM_CASE apuntando al JSON con el id dado.
     * Establece el CustomModelData igual al spriteIndex del JSON
     * para que el recurso pack cambie la textura del ítem.
     */
    public static ItemStack create(Item registeredItem,
                                    String caseId,
                                    int amount) {
        ItemStack stack = new ItemStack(registeredItem, amount);
        CustomCaseDefinition def = CustomCaseRegistry.get(caseId);

        CompoundTag tag = stack.m_41784_();
        // The id is stored even when no definition is found, so opening the stack later reports
        // which JSON is missing.
        tag.m_128359_(TAG_CASE_ID, caseId);

        // Without a definition, no model data, quality or size is written. The stack then shows
        // the default texture, COMMON rarity and a stack size of 16.
        if (def != null) {
            // CustomModelData = spriteIndex → el resource pack cambia la textura
            tag.m_128405_("CustomModelData", def.spriteIndex);
            tag.m_128359_(TAG_QUALITY, def.quality);
            tag.m_128405_(TAG_STACK_SIZE, def.stackSize);
        }

        return stack;
    }

    // ═══════════════════════════════
    // RAREZA (afecta el color del nombre)
    // ═══════════════════════════════
    @Override
    public Rarity m_41460_(ItemStack stack) {
        // Any quality string not listed here falls to COMMON, and so does a missing one.
        return switch (getQuality(stack)) {
            case "uncommon" -> Rarity.UNCOMMON;
            case "rare"     -> Rarity.RARE;
            case "epic"     -> Rarity.EPIC;
            default         -> Rarity.COMMON;
        };
    }

    // ═══════════════════════════════
    // TAMAÑO DE STACK según JSON
    // ═══════════════════════════════
    @Override
    public int getMaxStackSize(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        int size = (tag != null && tag.m_128441_(TAG_STACK_SIZE))
                ? tag.m_128451_(TAG_STACK_SIZE)
                : 16;
        // The size is clamped to 1..64. A stored 100 gives 64, a stored 0 or a negative value
        // gives 1, and no value at all gives 16.
        return Math.max(1, Math.min(64, size));
    }

    // ═══════════════════════════════
    // USO: Abrir la caja → GUI de loot
    // ═══════════════════════════════
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        String caseId = getCaseId(stack);

        // The lookup, the sound and the menu run only on the server, while the client just returns
        // the holder.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            CustomCaseDefinition def = CustomCaseRegistry.get(caseId);

            // When the definition is gone, the stack is kept and the player sees the id that
            // failed.
            if (def == null) {
                player.m_5661_(
                        Component.m_237113_("§cThis box no longer exists (the JSON is missing: " + caseId + ")"),
                        true
                );
                return InteractionResultHolder.m_19100_(stack);
            }

            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_184215_, SoundSource.PLAYERS, 1.2f, 1.0f);

            MenuProvider provider = new SimpleMenuProvider(
                    (id, inv, p) -> new LootCaseMenu(id, inv, caseId),
                    Component.m_237113_(def.displayName)
            );

            // Buffer layout is true, marking a custom case, followed by the id string.
            // LootCaseItem writes false followed by an int, and the menu reader depends on this
            // order.
            NetworkHooks.openScreen(serverPlayer, provider, buf -> {
                buf.writeBoolean(true);
                buf.m_130070_(caseId);
            });
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    // ═══════════════════════════════
    // NOMBRE DINÁMICO desde JSON
    // ═══════════════════════════════
    @Override
    public Component m_7626_(ItemStack stack) {
        // The name is looked up on every call, so it follows the current JSON. With no definition,
        // the item's default name is used instead.
        String caseId = getCaseId(stack);
        CustomCaseDefinition def = CustomCaseRegistry.get(caseId);
        if (def != null) return Component.m_237113_(def.displayName);
        // Si no hay JSON, usa el nombre por defecto del ítem
        return super.m_7626_(stack);
    }
}
