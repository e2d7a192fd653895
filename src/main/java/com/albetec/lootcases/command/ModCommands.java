/*
 * Registers the /case command tree when Forge fires the command-registration event and routes each
 * subcommand to a handler that works on CustomCaseRegistry. Every subcommand carries the same
 * requires check on its source. Handlers look up a case by the id argument and report an error and
 * return 0 when it is unknown. Otherwise they reload, list, delete, hand out CustomCaseItem
 * stacks, or send a LootCasePacket so the executing player's client opens the builder, menu or
 * editor.
 */
package com.albetec.lootcases.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.albetec.lootcases.custom.CustomCaseDefinition;
import com.albetec.lootcases.custom.CustomCaseRegistry;
import com.albetec.lootcases.init.ItemInit;
import com.albetec.lootcases.item.CustomCaseItem;
import com.albetec.lootcases.screen.LootCasePacket;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "albetec")
public class ModCommands {

    /**
     * Forge delivers this event through the EventBusSubscriber annotation on the class; the
     * handler only passes the dispatcher on to register.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each subcommand is a literal under case, and its arguments nest. The confirm literal
        // sits under delete's id, so /case delete x runs the warning and /case delete x confirm
        // runs the deletion. For get, targets comes before id, and amount is an optional third
        // argument. The id argument uses StringArgumentType.string(), so ids containing spaces
        // must be quoted.
        dispatcher.register(Commands.m_82127_("case")

                // /case reload
                .then(Commands.m_82127_("reload")
                        .requires(src -> src.m_6761_(2))
                        .executes(ModCommands::reload)
                )

                // /case list
                .then(Commands.m_82127_("list")
                        .requires(src -> src.m_6761_(2))
                        .executes(ModCommands::list)
                )

                // /case create  (opens the in-game builder menu)
                .then(Commands.m_82127_("create")
                        .requires(src -> src.m_6761_(2))
                        .executes(ModCommands::create)
                )

                // /case menu
                .then(Commands.m_82127_("menu")
                        .requires(src -> src.m_6761_(2))
                        .executes(ModCommands::menu)
                )

                // /case edit <id>
                .then(Commands.m_82127_("edit")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                .suggests(ModCommands::suggestCaseIds)
                                .executes(ModCommands::edit)
                        )
                )

                // /case delete <id> [confirm]
                .then(Commands.m_82127_("delete")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                .suggests(ModCommands::suggestCaseIds)
                                .executes(ModCommands::deleteWarn)
                                .then(Commands.m_82127_("confirm")
                                        .executes(ModCommands::deleteConfirmed)
                                )
                        )
                )

                // /case get <targets> <id> [amount]
                .then(Commands.m_82127_("get")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("id", StringArgumentType.string())
                                        .suggests(ModCommands::suggestCaseIds)
                                        .executes(ctx -> get(ctx, 1, EntityArgument.m_91477_(ctx, "targets")))
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 64))
                                                .executes(ctx -> get(ctx, IntegerArgumentType.getInteger(ctx, "amount"),
                                                        EntityArgument.m_91477_(ctx, "targets")))
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Reads the registry on every completion request, so ids added by reload or removed by delete
     * appear without re-registering the tree.
     */
    private static CompletableFuture<Suggestions> suggestCaseIds(
            CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.m_82981_(
                CustomCaseRegistry.getAll().stream().map(def -> def.id), builder);
    }

    /**
     * Reload runs before counting, so both the message and the command result reflect the new
     * contents. For example, three loaded definitions give "Reloaded 3 custom case(s)." and a
     * result of 3.
     */
    private static int reload(CommandContext<CommandSourceStack> ctx) {
        CustomCaseRegistry.reload();
        int count = CustomCaseRegistry.getAll().size();
        ctx.getSource().m_288197_(
                () -> Component.m_237113_("§a[Albetec] Reloaded " + count + " custom case(s)."), true);
        return count;
    }

    /**
     * Returns 0 for an empty registry; otherwise it returns the number of cases listed, which
     * matches the count in the header line.
     */
    private static int list(CommandContext<CommandSourceStack> ctx) {
        Collection<CustomCaseDefinition> all = CustomCaseRegistry.getAll();

        if (all.isEmpty()) {
            ctx.getSource().m_288197_(
                    () -> Component.m_237113_("§e[Albetec] No custom cases are currently loaded."), false);
            return 0;
        }

        ctx.getSource().m_288197_(
                () -> Component.m_237113_("§a[Albetec] Loaded cases (" + all.size() + "):"), false);

        // line is a new local in each iteration, which lets the message supplier capture it. Each
        // line shows the id beside its quoted display name.
        for (CustomCaseDefinition def : all) {
            String line = "§7 • §bid: §f" + def.id
                    + "  §7name: §f\"" + def.displayName + "\"";
            ctx.getSource().m_288197_(() -> Component.m_237113_(line), false);
        }
        return all.size();
    }

    /**
     * Only a source whose entity is a ServerPlayer can be sent the packet that opens the builder.
     * Any other source gets the player-only error and a result of 0.
     */
    private static int create(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().m_81373_() instanceof ServerPlayer player) {
            LootCasePacket.sendOpenCaseBuilder(player);
            return 1;
        }
        ctx.getSource().m_81352_(Component.m_237113_("§cThis command can only be run by a player."));
        return 0;
    }

    /**
     * Uses the same player check as create but sends the packet that opens the case menu.
     */
    private static int menu(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().m_81373_() instanceof ServerPlayer player) {
            LootCasePacket.sendOpenCaseMenu(player);
            return 1;
        }
        ctx.getSource().m_81352_(Component.m_237113_("§cThis command can only be run by a player."));
        return 0;
    }

    /**
     * The id is resolved before the player check, so a non-player source with an unknown id sees
     * the unknown-id error rather than the player-only one. The found definition travels in the
     * packet to the player's client.
     */
    private static int edit(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        CustomCaseDefinition def = CustomCaseRegistry.get(id);

        if (def == null) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "§c[Albetec] No case exists with id '" + id + "'. Use /case list to see the available ones."));
            return 0;
        }

        if (ctx.getSource().m_81373_() instanceof ServerPlayer player) {
            LootCasePacket.sendEditCaseData(player, def);
            return 1;
        }
        ctx.getSource().m_81352_(Component.m_237113_("§cThis command can only be run by a player."));
        return 0;
    }

    /**
     * This is the first step of the two-step delete. It checks that the case exists and prints the
     * exact confirm command, but changes nothing and returns 0 in both branches.
     */
    private static int deleteWarn(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        CustomCaseDefinition def = CustomCaseRegistry.get(id);

        if (def == null) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "§c[Albetec] No case exists with id '" + id + "'. Use /case list to see the available ones."));
            return 0;
        }

        ctx.getSource().m_288197_(
                () -> Component.m_237113_("§e[Albetec] This will permanently delete '" + id + "' (\""
                        + def.displayName + "\"). Run §f/case delete " + id + " confirm §eto proceed."), false);
        return 0;
    }

    /**
     * Deletion happens in CustomCaseRegistry.delete, and a false result is reported with the same
     * unknown-id error as the other handlers. This handler does not check that deleteWarn ran
     * first, so typing the full confirm command deletes at once.
     */
    private static int deleteConfirmed(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        boolean removed = CustomCaseRegistry.delete(id);

        if (!removed) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "§c[Albetec] No case exists with id '" + id + "'. Use /case list to see the available ones."));
            return 0;
        }

        ctx.getSource().m_288197_(
                () -> Component.m_237113_("§a[Albetec] Deleted case '" + id + "' and unloaded it."), true);
        return 1;
    }

    /**
     * count is 1 when the amount argument is omitted; otherwise it is 1 to 64, as the
     * IntegerArgumentType bounds enforce.
     */
    private static int get(CommandContext<CommandSourceStack> ctx, int count,
                           Collection<ServerPlayer> targets) {
        String id = StringArgumentType.getString(ctx, "id");
        CustomCaseDefinition def = CustomCaseRegistry.get(id);

        if (def == null) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "§c[Albetec] No case exists with id '" + id + "'. Use /case list to see the available ones."));
            return 0;
        }
        // Covers a target collection that arrives empty, so no feedback claims a give to zero
        // players.
        if (targets.isEmpty()) {
            ctx.getSource().m_81352_(Component.m_237113_("§cNo valid targets found."));
            return 0;
        }

        // self holds only when the single target is the source's own entity. For example, a player
        // running /case get @s gift gets no private message, and the feedback ends with "to you."
        // With two targets that include the executor, self is false, so the executor also gets a
        // private message.
        boolean self = targets.size() == 1 && ctx.getSource().m_81373_() != null
                && targets.contains(ctx.getSource().m_81373_());

        for (ServerPlayer player : targets) {
            // A new stack is built for each player so recipients never share an ItemStack object.
            // If the inventory call returns false, the same stack is passed to the player's second
            // call instead.
            ItemStack stack = CustomCaseItem.create(ItemInit.CUSTOM_CASE.get(), id, count);
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }

            if (!self) {
                player.m_5661_(
                        Component.m_237113_("§a[Albetec] You received " + count + "x " + def.displayName), false);
            }
        }

        // The size is copied into a local so the feedback supplier can capture it. The command
        // returns count, the per-player amount, not the total: three targets with amount 5 return
        // 5.
        int recipientCount = targets.size();
        ctx.getSource().m_288197_(
                () -> Component.m_237113_("§a[Albetec] Gave " + count + "x " + def.displayName
                        + (self ? " to you." : " to " + recipientCount + " player(s).")), true);
        return count;
    }
}
