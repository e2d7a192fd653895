// Stand-in for Brigadier's Suggestions (the real library is not served here).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

/** A list of suggestions. */
public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());
    private static final Comparator<String> ORDER =
            String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder());

    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = List.copyOf(suggestions);
    }

    public List<Suggestion> getList() { return suggestions; }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(EMPTY); }

    /** All suggestions, sorted by text (ignoring case first), keeping only the first suggestion of each text. */
    public static Suggestions merge(Collection<Suggestions> input) {
        Map<String, Suggestion> unique = new TreeMap<>(ORDER);
        for (Suggestions suggestions : input) {
            for (Suggestion suggestion : suggestions.getList()) {
                unique.putIfAbsent(suggestion.getText(), suggestion);
            }
        }
        return new Suggestions(new ArrayList<>(unique.values()));
    }
}
