/*
 * Gives a random reward from a lazily built item pool when m_7203_ runs with m_5776_ false for a
 * ServerPlayer. buildPool walks every entry in ForgeRegistries.ITEMS and skips stacks that
 * m_41619_ flags, items with no key, the two name blacklists, spawn eggs outside the "minecraft"
 * namespace, and anything caught by the weapon, tool or armor type checks. The pool is shared
 * static state: it is built on first need and rebuilt only after resetPool sets it back to null.
 * After granting the reward, m_7203_ plays a sound, queues three delayed particle bursts as
 * TickTask entries, applies 1.0 damage and calls m_41774_(1) on the held stack.
 */
package com.albetec.lootcases.item;

import com.albetec.lootcases.config.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RandomCaseItem extends Item {

    /**
     * Null means not built yet; buildPoolIfNeeded tests for that, and resetPool restores it. An
     * empty list means the pool was built but no item qualified.
     */
    private static List<ItemStack> pool = null;
    /**
     * One shared Random serves both the pick from the pool and the quantity roll.
     */
    private static final Random RANDOM = new Random();

    /**
     * Ítems/bloques por registry name que NO se distribuyen al azar
     * (son de operador, bloques especiales o peligrosos).
     */
    private static final Set<String> OPERATOR_BLACKLIST = Set.of(
            "minecraft:barrier",
            "minecraft:command_block",
            "minecraft:chain_command_block",
            "minecraft:repeating_command_block",
            "minecraft:command_block_minecart",
            "minecraft:structure_block",
            "minecraft:structure_void",
            "minecraft:jigsaw",
            "minecraft:debug_stick",
            "minecraft:light",
            "minecraft:spawner",
            "minecraft:trial_spawner",
            "minecraft:knowledge_book",
            "minecraft:bedrock",
            "minecraft:end_portal_frame",
            "minecraft:petrified_oak_slab",
            "minecraft:reinforced_deepslate"
    );

    /**
     * Huevos de spawn de jefes muy peligrosos - excluidos.
     */
    private static final Set<String> BOSS_EGG_BLACKLIST = Set.of(
            "minecraft:ender_dragon_spawn_egg",
            "minecraft:wither_spawn_egg"
    );

    public RandomCaseItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // All work happens only in this branch; otherwise the held stack is returned untouched.
        // The same m_5776_ result is passed to m_19092_ on both return paths.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            buildPoolIfNeeded();
            // With an empty pool this returns early, so there is no reward, no effects, no damage
            // and the case is not consumed.
            if (pool.isEmpty()) return InteractionResultHolder.m_19092_(stack, level.m_5776_());

            // Uniform pick, so every pooled entry has the same chance whatever its kind.
            ItemStack reward = pool.get(RANDOM.nextInt(pool.size())).m_41777_();

            // Aplicar cantidad configurable respetando el tamaño del stack
            int min = ModConfig.RANDOM_CASE_MIN_AMOUNT.get();
            int max = ModConfig.RANDOM_CASE_MAX_AMOUNT.get();
            // Clamping min down to max keeps max - min + 1 at least 1, so nextInt always gets a
            // positive bound; for example min 5 and max 3 become 3 and 3, so the roll is always 3.
            if (min > max) min = max;
            int stackMax = reward.m_41741_();
            // Items whose m_41741_ is 1 or less always get 1 and skip the roll. Otherwise a value
            // in [min, max] is drawn and capped at m_41741_: with min 2, max 10 and m_41741_ 16
            // the result is 2 to 10, but with m_41741_ 4 a draw of 9 becomes 4.
            int qty = (stackMax <= 1) ? 1 : Math.min(min + RANDOM.nextInt(max - min + 1), stackMax);
            reward.m_41764_(qty);

            // If m_36054_ returns false, the reward goes to m_36176_ instead.
            if (!player.m_150109_().m_36054_(reward)) {
                player.m_36176_(reward, false);
            }

            ServerLevel serverLevel = (ServerLevel) level;

            // ── Efectos visuales de apertura ──────────────────────────────────────────
            spawnOpenEffects(serverLevel, player);

            // ── Daño leve al jugador al abrir ─────────────────────────────────────────
            serverPlayer.m_6469_(serverLevel.m_269111_().m_269425_(), 1.0f);

            // The case is consumed only after the reward, effects and damage, and never on the
            // empty-pool path.
            stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Cadena de partículas: explosión inicial → remolino → acumulación en suelo.
     * Los efectos retardados se programan como TickTask en el servidor.
     */
    private void spawnOpenEffects(ServerLevel level, Player player) {
        // Coordinates are captured once as locals, so the delayed bursts appear where the player
        // stood at opening even if the player moves.
        double x = player.m_20185_();
        double y = player.m_20186_() + 1.0;
        double z = player.m_20189_();

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.6f, 1.3f);

        // ── Tick 0: explosion inicial ──
        level.m_8767_(ParticleTypes.f_123744_, x, y, z, 20, 0.15, 0.15, 0.15, 0.10);
        level.m_8767_(ParticleTypes.f_123756_, x, y, z, 15, 0.15, 0.10, 0.15, 0.15);
        level.m_8767_(ParticleTypes.f_123759_, x, y, z, 8,  0.15, 0.15, 0.15, 0.10);

        // ── Tick 3: remolino inicial ──
        scheduleParticles(level, 3, () -> {
            level.m_8767_(ParticleTypes.f_123756_, x, y,       z, 18, 0.5, 0.10, 0.5, 0.10);
            level.m_8767_(ParticleTypes.f_123755_, x, y - 0.2, z, 14, 0.4, 0.30, 0.4, 0.05);
        });

        // ── Tick 7: remolino amplio descendiendo ──
        scheduleParticles(level, 7, () -> {
            level.m_8767_(ParticleTypes.f_123756_, x, y - 0.3, z, 8,  0.7, 0.10, 0.7, 0.05);
            level.m_8767_(ParticleTypes.f_123755_, x, y - 0.4, z, 20, 0.6, 0.40, 0.6, 0.05);
        });

        // ── Tick 12: acumulacion en el suelo ──
        scheduleParticles(level, 12, () -> {
            level.m_8767_(ParticleTypes.f_123756_, x, y - 0.6, z, 2, 0.8, 0.10, 0.8, 0.02);
            level.m_8767_(ParticleTypes.f_123755_, x, y - 0.6, z, 14, 0.7, 0.30, 0.7, 0.03);
        });
    }

    private void scheduleParticles(ServerLevel level, int ticksFromNow, Runnable action) {
        // The target is the current m_129921_ value plus the delay, for example 1000 + 7 = 1007.
        // Each call reads the counter itself, so the three tasks from spawnOpenEffects land 3, 7
        // and 12 ticks after the same moment.
        int targetTick = level.m_7654_().m_129921_() + ticksFromNow;
        level.m_7654_().m_6937_(new TickTask(targetTick, action));
    }

    /** Construye la pool si no esta ya construida (lazy). */
    public static void buildPoolIfNeeded() {
        // Builds only while pool is null, so an already built empty pool is not retried here.
        if (pool == null) buildPool();
    }

    /**
     * Recorre TODOS los items del registro y construye la pool apta.
     */
    public static void buildPool() {
        // Assigning a fresh list first means a direct call replaces any earlier pool instead of
        // adding to it.
        pool = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ItemStack stack = new ItemStack(item);
            if (stack.m_41619_()) continue;

            ResourceLocation registryKey = ForgeRegistries.ITEMS.getKey(item);
            // Items with no key are skipped because the blacklists and the namespace check all
            // need it.
            if (registryKey == null) continue;
            String key = registryKey.toString();

            // The match is an exact string match on the "namespace:path" form produced by
            // toString.
            if (OPERATOR_BLACKLIST.contains(key)) continue;
            if (BOSS_EGG_BLACKLIST.contains(key)) continue;

            // Huevos de spawn (excepto minecraft:)
            if (item instanceof SpawnEggItem && !registryKey.m_135827_().equals("minecraft")) continue;

            // Armas, herramientas y armaduras van a cajas especializadas
            if (isWeapon(item)) continue;
            if (isTool(item))   continue;
            if (isArmor(item))  continue;

            // Only items that passed every filter above reach this add.
            pool.add(stack);
        }
    }

    // ── Filtros por tipo ──────────────────────────────────────────────────────

    private static boolean isWeapon(Item item) {
        // AxeItem counts as a weapon, so axes are filtered here before isTool is consulted.
        return item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof TridentItem
                || item instanceof BowItem
                || item instanceof CrossbowItem;
    }

    private static boolean isTool(Item item) {
        // Within buildPool the AxeItem exclusion never changes the outcome, since isWeapon runs
        // first; it keeps isTool false for axes when called on its own.
        return (item instanceof PickaxeItem
                || item instanceof ShovelItem
                || item instanceof HoeItem
                || item instanceof ShearsItem
                || item instanceof FishingRodItem)
                && !(item instanceof AxeItem); // AxeItem ya quedo arriba como arma
    }

    private static boolean isArmor(Item item) {
        // Matches ArmorItem and any subclass of it.
        return item instanceof ArmorItem;
    }

    /** Resetea la pool. */
    public static void resetPool() {
        // The next buildPoolIfNeeded call rebuilds the pool from the registry as it stands at that
        // time.
        pool = null;
    }
}
