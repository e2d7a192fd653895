// Stand-in for Brigadier's ParsedCommandNode (the real library is not served here).
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/** A node matched during parsing, with the span of input it consumed. */
public class ParsedCommandNode<S> {
    private final CommandNode<S> node;
    private final StringRange range;

    public ParsedCommandNode(CommandNode<S> node, StringRange range) {
        this.node = node;
        this.range = range;
    }

    public CommandNode<S> getNode() { return node; }
    public StringRange getRange() { return range; }
}
