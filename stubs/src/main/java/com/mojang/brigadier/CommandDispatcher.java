// Stand-in for Brigadier's CommandDispatcher (the real library is not served here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Holds the command tree; parses, executes and completes typed commands against it. */
public class CommandDispatcher<S> {
    /**
     * Brigadier's built-in text for this error is "Unknown command"; this stub uses its own
     * wording.
     */
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command";
    private static final String INCORRECT_ARGUMENT = "Incorrect argument for command";
    private static final String TRAILING_DATA = "Expected whitespace to end one argument, but found trailing data";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the command under the root. */
    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /** Runs the command of the last parsed node, or throws the most helpful parse error. */
    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        StringReader reader = parse.getReader();
        CommandContextBuilder<S> builder = parse.getContext();
        if (reader.canRead()) {
            // Brigadier throws a recorded error only when exactly one was recorded, whatever kind
            // of node it came from; this stub throws the first error from a non-literal node, even
            // when there are several.
            for (Map.Entry<CommandNode<S>, CommandSyntaxException> entry : parse.getExceptions().entrySet()) {
                if (!(entry.getKey() instanceof LiteralCommandNode)) {
                    throw entry.getValue(); // an argument's own error says the most
                }
            }
            String message = builder.getNodes().isEmpty() ? UNKNOWN_COMMAND : INCORRECT_ARGUMENT;
            throw new CommandSyntaxException(message, reader.getString(), reader.getCursor());
        }
        if (builder.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND, reader.getString(), reader.getCursor());
        }
        return builder.getCommand().run(builder.build());
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source));
    }

    /**
     * Tries each usable child of node at the reader's position. The first child whose parse (with its
     * subtree) consumes the whole input wins; otherwise the attempt that got furthest is returned.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original,
                                       CommandContextBuilder<S> contextSoFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(contextSoFar.getSource())) {
                continue;
            }
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException(TRAILING_DATA, reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip(); // the separating space
                result = parseNodes(child, reader, context);
            } else {
                result = new ParseResults<>(context, reader, Collections.emptyMap());
            }
            if (!result.getReader().canRead()) {
                return result;
            }
            // When no attempt reads to the end, Brigadier prefers an attempt without errors over
            // one with errors; this stub instead keeps the attempt whose cursor went furthest.
            if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) {
                best = result;
            }
        }
        return best != null ? best : new ParseResults<>(contextSoFar, original, errors);
    }

    /** Asks the usable children of the last node parsed before the word at the end of the input to complete that word. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContextBuilder<S> builder = parse.getContext();
        String input = parse.getReader().getString();
        CommandNode<S> parent = root;
        int start = 0;
        for (ParsedCommandNode<S> parsed : builder.getNodes()) {
            if (parsed.getEnd() >= input.length()) {
                start = parsed.getStart();
                break;
            }
            parent = parsed.getNode();
            start = parsed.getEnd() + 1;
        }
        CommandContext<S> context = builder.build();
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (child.canUse(builder.getSource())) {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> {
            List<Suggestions> results = new ArrayList<>();
            futures.forEach(future -> results.add(future.join()));
            return Suggestions.merge(results);
        });
    }
}
