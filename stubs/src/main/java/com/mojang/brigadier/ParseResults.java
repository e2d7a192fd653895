// Stand-in for Brigadier's ParseResults (the real library is not served here).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

/** The outcome of CommandDispatcher.parse: what was parsed, how far the input was read, and what failed. */
public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    public ParseResults(CommandContextBuilder<S> context, StringReader reader,
                        Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    public CommandContextBuilder<S> getContext() { return context; }

    /** The reader positioned where parsing stopped; the whole input was parsed when it cannot read further. */
    public StringReader getReader() { return reader; }

    /** Errors raised by the children tried where parsing stopped. */
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }
}
