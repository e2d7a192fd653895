package com.albetec.lootcases;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import com.albetec.lootcases.custom.CustomCaseRegistry;

import net.minecraft.client.main.GameOutput;
import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;

/**
 * The stand-in game, started once for all tests the way the README's start command starts it, with a second
 * player "Alex" (level 0), a config file holding an out-of-range value and a datapack recipe
 * 3 wide and 2 high.
 */
public final class Game {

    /**
     * Everything the game writes goes under here, wiped on the first start.
     */
    public static final Path DIR = Path.of("target", "test-run");
    private static Main main;
    /** The config file as the start left it. */
    public static String configAtStart;

    public static synchronized Main get() {
        // The game is started only once per run. Synchronized so two callers can't start it twice.
        if (main == null) {
            try {
                deleteTree(DIR);
                Files.createDirectories(DIR.resolve("config"));
                // Written before the start so the config test can see the out-of-range value
                // corrected.
                Files.writeString(DIR.resolve("config/albetec-common.toml"), "[random_case]\nrandomCaseMaxAmount = 500\n");
                Path recipes = Files.createDirectories(DIR.resolve("datapacks/test/data/albetec/recipes"));
                Files.writeString(recipes.resolve("upgrade.json"), """
                        {"type": "albetec:loot_case_shaped", "pattern": ["DDD", "DWD"],
                         "key": {"D": {"item": "minecraft:diamond"}, "W": {"item": "albetec:weapon_case"}},
                         "result": {"item": "albetec:armor_case"}}""");
                main = Main.start(DIR, "Dev", 4, "Alex");
                // Read after the start, so it holds the file as corrected.
                configAtStart = Files.readString(DIR.resolve("config/albetec-common.toml"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return main;
    }

    /** Runs console lines as the README's start command would, and returns what they printed. */
    public static String run(String... lines) {
        Main game = get();
        return capture(() -> {
            for (String line : lines) game.run(line);
        });
    }

    public interface Step {
        void run() throws Exception;
    }

    /** What the game printed while the step ran. */
    public static String capture(Step step) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream before = GameOutput.out;
        // Output goes to a buffer only while the step runs.
        GameOutput.out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
        try {
            step.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored even when the step throws, so later output reaches the previous stream.
            GameOutput.out = before;
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** No screen, an empty inventory, full health and no custom cases. */
    public static void reset() {
        Main game = get();
        // Timed effects left by the last test run out here, and this output is discarded.
        run("tick 20");
        game.mc.m_91152_(null);
        game.player.closeContainer();
        game.player.setHealth(20);
        game.player.m_150109_().selected = 0;
        // Covers every inventory slot, not just the main ones.
        for (int i = 0; i < game.player.m_150109_().m_6643_(); i++) game.player.m_150109_().setItem(i, ItemStack.f_41583_);
        deleteTree(CustomCaseRegistry.getCasesDir());
        // The cases folder is gone, so this leaves no cases loaded. writeCase recreates the
        // folder.
        CustomCaseRegistry.load();
    }

    public static void writeCase(String file, String json) {
        try {
            Files.createDirectories(CustomCaseRegistry.getCasesDir());
            Files.writeString(CustomCaseRegistry.getCasesDir().resolve(file), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void deleteTree(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order deletes files before the folders holding them.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
