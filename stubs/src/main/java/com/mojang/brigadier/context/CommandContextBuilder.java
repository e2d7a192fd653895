// Stand-in for Brigadier's CommandContextBuilder (the real library is not served here).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects nodes, arguments and the command while parsing; build() turns it into a CommandContext. */
public class CommandContextBuilder<S> {
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private final S source;
    private Command<S> command;

    public CommandContextBuilder(S source) {
        this.source = source;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) { this.command = command; return this; }

    /**
     * Stores the bare value, where Brigadier stores a ParsedArgument with its range.
     */
    public CommandContextBuilder<S> withArgument(String name, Object argument) {
        arguments.put(name, argument);
        return this;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, int start, int end) {
        nodes.add(new ParsedCommandNode<>(node, start, end));
        return this;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    /**
     * Unlike Brigadier, the context gets only source and arguments, not command or nodes.
     */
    public CommandContext<S> build() {
        return new CommandContext<>(source, arguments);
    }

    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
}
