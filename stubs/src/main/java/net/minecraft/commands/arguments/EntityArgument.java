// Stand-in for Minecraft's EntityArgument (Minecraft is not served here): player selectors (@s, @p, @a, @r or a name).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    /** players */
    public static EntityArgument m_91470_() { return new EntityArgument(); }

    /** getPlayers: the players the selector names (empty when none matches). */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> ctx, String name) {
        // Minecraft's getPlayers fails the command when no player matches; here the empty list
        // goes back to the command.
        return ctx.getArgument(name, EntitySelector.class).findPlayers(ctx.getSource());
    }

    /**
     * Every character up to the next space becomes the selector, unchecked, unlike Minecraft,
     * which parses selector arguments and rejects bad ones.
     */
    public EntitySelector parse(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return new EntitySelector(reader.getString().substring(start, reader.getCursor()));
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> ctx, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>(List.of("@a", "@p", "@r", "@s"));
        if (ctx.getSource() instanceof CommandSourceStack src)
            src.getServer().getPlayers().forEach(p -> names.add(p.getScoreboardName()));
        return SharedSuggestionProvider.m_82981_(names.stream(), builder);
    }
}
