// Stand-in for Brigadier's CommandContext (the real library is not served here).
package com.mojang.brigadier.context;

import java.util.Map;

/** What a command sees when it runs: the source and the parsed arguments by name. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    /** The parsed value of the named argument; primitive classes such as int.class are accepted. */
    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        return (V) arguments.get(name);
    }

    public S getSource() { return source; }
}
