// Stand-in for Brigadier's Suggestion (the real library is not served here).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

/** One completion: the text that would replace the given range of the input. */
public class Suggestion {
    private final StringRange range;
    private final String text;

    public Suggestion(StringRange range, String text) {
        this.range = range;
        this.text = text;
    }

    public StringRange getRange() { return range; }
    public String getText() { return text; }

    /** The input with this suggestion's range replaced by its text. */
    public String apply(String input) {
        String after = range.getEnd() < input.length() ? input.substring(range.getEnd()) : "";
        return input.substring(0, Math.min(range.getStart(), input.length())) + text + after;
    }

    @Override
    public String toString() { return text + "@" + range; }
}
