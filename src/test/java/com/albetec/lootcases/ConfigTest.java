/*
 * Checks the common config. Game seeds the file with randomCaseMaxAmount 500; after start it reads
 * 64, and missing entries such as caseLootChance 0.05 are written in. The config screen edits a
 * weight: 0 is refused as below range, and 150 is saved both to the live value and to
 * albetec-common.toml.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.config.ModConfig;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10: the config file, and the config screen offered by ClientSetup. */
class ConfigTest {

    @BeforeEach
    void reset() { Game.reset(); }

    @Test
    void theFileIsReadAtStartWithAnOutOfRangeValueCorrected() {
        Game.get();
        String file = Game.configAtStart;
        assertTrue(file.contains("randomCaseMaxAmount = 64"), file);
        assertTrue(file.contains("caseLootChance = 0.05"), file);
    }

    @Test
    void aWeightSavedOnTheConfigScreenIsSetAndWritten() throws Exception {
        ModConfig.WEIGHT_NORMAL.set(50);
        String screen = Game.run("config", "screen");
        assertTrue(screen.contains("widget EditBox \"Normal (Gray)\" @360,140 120x16"), screen);
        assertTrue(screen.contains("widget Button \"Save\""), screen);

        // A value out of its range is refused until it is mended
        Game.run("click 365 145", "key backspace", "key backspace", "type 0", "click 170 380");
        // The refusal names the field and its lower bound.
        assertTrue(Game.run("screen").contains("Normal (Gray): less than 1"));

        // One backspace removes the 0 left by the refused attempt; the click at 170,380 then saves
        // 150.
        Game.run("click 365 145", "key backspace", "type 150", "click 170 380");
        assertEquals(150, ModConfig.WEIGHT_NORMAL.get());
        assertTrue(Files.readString(Game.DIR.resolve("config/albetec-common.toml")).contains("weightNormal = 150"));
    }
}
