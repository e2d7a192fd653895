// Stand-in for Brigadier's Suggestion (the real library is not served here).
package com.mojang.brigadier.suggestion;

/** One completion of the word being typed. */
public class Suggestion {
    private final String text;

    public Suggestion(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
