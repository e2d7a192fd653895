// Stand-in for Minecraft's EntitySelector (Minecraft is not served here).
package net.minecraft.commands.arguments.selector;

import java.util.List;
import java.util.Random;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntitySelector {
    private final String text;

    public EntitySelector(String text) { this.text = text; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = source.getServer().getPlayers();
        return switch (text) {
            case "@a" -> List.copyOf(all);
            case "@s" -> source.m_81373_() instanceof ServerPlayer p ? List.of(p) : List.of();
            // For @p this picks the source's own player, else the first one listed, not the
            // nearest player as Minecraft does.
            case "@p" -> source.m_81373_() instanceof ServerPlayer p ? List.of(p) : all.isEmpty() ? List.of() : List.of(all.get(0));
            case "@r" -> all.isEmpty() ? List.of() : List.of(all.get(new Random().nextInt(all.size())));
            default -> all.stream().filter(p -> p.getScoreboardName().equals(text)).toList();
        };
    }
}
