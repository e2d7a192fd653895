/*
 * Exercises the /case commands through console lines. It covers reload, list, get for the caller
 * and for another player, edit, create, menu and the two-step delete. It also covers id
 * suggestions, the error messages for an unknown id, an over-limit count and player-only
 * subcommands run from the console, and the permission gate. Each test starts with one case,
 * monster, written and loaded. The second player, Alex, is both a get target and the low-level
 * runner.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 6: the /case commands. */
class CommandsTest {

    @BeforeEach
    void reset() {
        Game.reset();
        Game.writeCase("monster.json", "{\"id\": \"monster\", \"display_name\": \"Monster Case\","
                + " \"pools\": {\"normal\": [{\"item\": \"minecraft:bone\"}]}}");
        Game.run("/case reload");
    }

    @Test
    void reloadListGetEditDeleteCreateAndMenu() {
        // A get aimed at Alex tells Alex about the gift, while a get aimed at @s reports to the
        // caller.
        String out = Game.run("/case list", "/case get @s monster 3", "/case get Alex monster 2", "/case reload");
        assertTrue(out.contains("[chat] [Albetec] Loaded cases (1):") && out.contains("id: monster  name: \"Monster Case\""), out);
        assertTrue(out.contains("[chat] [Albetec] Gave 3x Monster Case to you."), out);
        assertTrue(out.contains("[to Alex] [Albetec] You received 2x Monster Case"), out);
        assertTrue(out.contains("[Albetec] Reloaded 1 custom case(s)."), out);
        // Player index 1 is Alex, and Alex's slot 0 holds the 2 cases given.
        assertEquals(2, Game.get().server.getPlayers().get(1).m_150109_().m_8020_(0).m_41613_());

        assertTrue(Game.run("/case edit monster").contains("screen: opened CaseBuilderScreen"));
        assertTrue(Game.run("/case create").contains("screen: opened CaseBuilderScreen"));
        assertTrue(Game.run("/case menu").contains("screen: opened CaseMenuScreen \"Custom Cases\""));

        // The first delete only warns, and the case is still listed. Adding confirm deletes the
        // file and unloads the case, so the last list is empty.
        String delete = Game.run("/case delete monster", "/case list", "/case delete monster confirm", "/case list");
        assertTrue(delete.contains("This will permanently delete 'monster' (\"Monster Case\"). Run /case delete monster confirm"), delete);
        assertTrue(delete.contains("[Albetec] Deleted case 'monster' and unloaded it."), delete);
        assertTrue(delete.contains("No custom cases are currently loaded."), delete);
    }

    @Test
    void idsAreSuggestedAndMistakesGetTheirOwnMessages() {
        assertTrue(Game.run("suggest /case get @s ").contains("suggestions: monster"));
        assertTrue(Game.run("suggest /case delete mo").contains("suggestions: monster"));

        // Three lines name the unknown id 'nope', and 65 is over the count limit of 64. Create,
        // menu and edit from the console are refused as player-only, while get @s from the console
        // finds no target.
        String out = Game.run("/case get @s nope", "/case edit nope", "/case delete nope confirm", "/case get @s monster 65",
                "console /case create", "console /case menu", "console /case get @s monster", "console /case edit monster");
        assertEquals(3, out.split("No case exists with id 'nope'").length - 1, out);
        assertTrue(out.contains("Integer must not be more than 64, found 65"), out);
        assertEquals(3, out.split("\\[console\\] \\(red\\) This command can only be run by a player.").length - 1, out);
        assertTrue(out.contains("[console] (red) No valid targets found."), out);
        // None of the failed gets gave anything, so the player's slot 0 stays empty.
        assertTrue(Game.get().player.m_150109_().m_8020_(0).m_41619_(), "nothing was given");
    }

    /** Every subcommand run by Alex (level 0). */
    @Test
    void aPlayerBelowLevelTwoCanRunNoSubcommand() {
        // Alex runs each subcommand straight through the server's command dispatcher rather than
        // the test console. Every one fails to parse, because the gated subcommands are not
        // available below level 2.
        ServerPlayer alex = Game.get().server.getPlayers().get(1);
        for (String sub : new String[] { "reload", "list", "create", "menu", "edit monster", "delete monster confirm",
                "get @s monster" })
            assertTrue(Game.capture(() -> Game.get().server.getCommands().performPrefixedCommand(alex.createCommandSourceStack(),
                    "/case " + sub)).contains("Incorrect argument for command"), sub);
    }
}
