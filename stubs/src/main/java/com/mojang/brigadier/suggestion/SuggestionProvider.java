// Stand-in for Brigadier's SuggestionProvider (the real library is not served here).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;

import java.util.concurrent.CompletableFuture;

/** Custom suggestions for an argument node, set with RequiredArgumentBuilder.suggests. */
@FunctionalInterface
public interface SuggestionProvider<S> {
    CompletableFuture<Suggestions> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
}
