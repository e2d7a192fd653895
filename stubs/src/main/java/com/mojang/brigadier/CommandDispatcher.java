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
    public static final String ARGUMENT_SEPARATOR = " ";
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command";
    private static final String INCORRECT_ARGUMENT = "Incorrect argument for command";
    private static final String TRAILING_DATA = "Expected whitespace to end one argument, but found trailing data";

    private final RootCommandNode<S> root;

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }
    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public RootCommandNode<S> getRoot() { return root; }

    /** Adds the command under the root, merging into an existing literal of that name; returns the tree node. */
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        CommandNode<S> inTree = root.getChild(built.getName());
        return inTree instanceof LiteralCommandNode ? (LiteralCommandNode<S>) inTree : built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs the command of the last parsed node, or throws the most helpful parse error. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContextBuilder<S> builder = parse.getContext();
        if (reader.canRead()) {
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
        return builder.getCommand().run(builder.build(reader.getString()));
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseNodes(root, command, new CommandContextBuilder<>(this, source, root, command.getCursor()));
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
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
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
            if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) {
                best = result;
            }
        }
        return best != null ? best : new ParseResults<>(contextSoFar, original, errors);
    }

    /** Suggestions for the end of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getReader().getTotalLength());
    }

    /** Asks the usable children of the last node parsed before the word at the cursor to complete that word. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> builder = parse.getContext();
        CommandNode<S> parent = builder.getRootNode();
        int start = builder.getRange().getStart();
        for (ParsedCommandNode<S> parsed : builder.getNodes()) {
            if (parsed.getRange().getEnd() >= cursor) {
                start = parsed.getRange().getStart();
                break;
            }
            parent = parsed.getNode();
            start = parsed.getRange().getEnd() + 1;
        }
        String input = parse.getReader().getString().substring(0, cursor);
        CommandContext<S> context = builder.build(input);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (child.canUse(builder.getSource())) {
                try {
                    futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
                } catch (CommandSyntaxException ignored) {
                    // a failing provider just contributes nothing
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> {
            List<Suggestions> results = new ArrayList<>();
            futures.forEach(future -> results.add(future.join()));
            return Suggestions.merge(input, results);
        });
    }
}
