// Part of the stand-in game (stubs/): where everything the player would see is printed.
package net.minecraft.client.main;

import java.io.PrintStream;

public class GameOutput {
    public static PrintStream out = System.out;

    /** Prints one line, without the § formatting codes. */
    public static void println(String line) {
        out.println(line.replaceAll("§.", ""));
    }
}
