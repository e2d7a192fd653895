// Stand-in for Brigadier's IntegerArgumentType (the real library is not served here).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** An integer argument limited to [minimum, maximum]. */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, int.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int result = reader.readInt();
        if (result < minimum || result > maximum) {
            String error = result < minimum
                    ? "Integer must not be less than " + minimum + ", found " + result
                    : "Integer must not be more than " + maximum + ", found " + result;
            // Brigadier moves the reader back to start before throwing; this stub leaves its
            // cursor after the number.
            throw new CommandSyntaxException(error, reader.getString(), start);
        }
        return result;
    }
}
