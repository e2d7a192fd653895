// Stand-in for Brigadier's CommandSyntaxException (the real library is not served here).
package com.mojang.brigadier.exceptions;

/** A parse or execution error in a command, optionally pointing at a position in the input. */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    public static final int CONTEXT_AMOUNT = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) { this(message, null, -1); }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, plus " at position N: ...text<--[HERE]" when the input is known. */
    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }

    /** Up to ten characters of input before the cursor, or null when the input is unknown. */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int end = Math.min(cursor, input.length());
        String before = input.substring(Math.max(0, end - CONTEXT_AMOUNT), end);
        return (end > CONTEXT_AMOUNT ? "..." : "") + before + "<--[HERE]";
    }

    public String getRawMessage() { return rawMessage; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}
