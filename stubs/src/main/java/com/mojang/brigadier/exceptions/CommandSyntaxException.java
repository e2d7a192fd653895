// Stand-in for Brigadier's CommandSyntaxException (the real library is not served here).
package com.mojang.brigadier.exceptions;

/** A parse error in a command, pointing at a position in the input. */
public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, plus " at position N: ...text<--[HERE]" with up to ten characters of input before the cursor. */
    @Override
    public String getMessage() {
        int end = Math.min(cursor, input.length());
        String before = input.substring(Math.max(0, end - CONTEXT_AMOUNT), end);
        return rawMessage + " at position " + cursor + ": " + (end > CONTEXT_AMOUNT ? "..." : "") + before + "<--[HERE]";
    }
}
