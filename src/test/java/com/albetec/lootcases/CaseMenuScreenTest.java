/*
 * Tests the case menu screen, which lists the loaded custom cases. Search filters the rows by
 * typed text, the sort button changes their order, and each row's get, edit and delete buttons,
 * along with the create, refresh and close buttons, act on the registry and the screen. Before
 * each test three cases, alpha, monster and star, are written and reloaded. The order helper turns
 * a screen dump into the ids of its rows, so the row order can be compared.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.custom.CustomCaseRegistry;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 7: the case menu screen opened by /case menu. */
class CaseMenuScreenTest {

    /**
     * These are click lines at the menu's widget positions. The _ROW0 buttons act on whichever
     * case shows in the first row, and that row changes after a delete.
     */
    static final String SEARCH = "click 200 99", SORT = "click 440 99", GET_ROW0 = "click 380 133",
            EDIT_ROW0 = "click 420 133", DELETE_ROW0 = "click 445 133", CONFIRM_DELETE = "click 300 225",
            CREATE = "click 200 327", REFRESH = "click 300 327", CLOSE = "click 400 327";

    @BeforeEach
    void reset() {
        Game.reset();
        for (String id : new String[] { "alpha", "monster", "star" })
            Game.writeCase(id + ".json", "{\"id\": \"" + id + "\", \"display_name\": \"" + id.toUpperCase() + " Case\","
                    + " \"pools\": {\"normal\": [{\"item\": \"minecraft:bone\"}]}}");
        Game.run("/case reload");
    }

    private static String order(String screen) {
        // Each dump line holding text "id: X" becomes "X ", and every other line becomes a single
        // space. Spaces are then trimmed and squeezed, so rows alpha and star give "alpha star".
        return screen.replaceAll("(?s)[^\n]*text \"id: (\\w+)\"[^\n]*\n?|[^\n]*\n?", "$1 ").trim().replaceAll(" +", " ");
    }

    @Test
    void searchAndSortChangeWhichRowsShowAndInWhatOrder() {
        assertTrue(order(Game.run("/case menu", "screen")).equals("alpha monster star"));
        String searched = Game.run(SEARCH, "type sta", "screen");
        // Searching "sta" keeps only star, and the header shows the shown and total counts as 1/3.
        assertTrue(searched.contains("text \"Custom Cases (1/3)\"") && order(searched).equals("star"), searched);
        assertTrue(searched.contains("EditBox \"Search\" @180,91 252x16 (focused) value \"sta\""), searched);
        String cleared = Game.run("key backspace", "key backspace", "key backspace", "screen");
        assertTrue(order(cleared).equals("alpha monster star"), cleared);

        // The first press switches the sort to ID A → Z, the second shows the reverse order, and
        // the third puts alpha first again.
        assertTrue(Game.run(SORT, "screen").contains("tooltip \"Sort: ID  (A → Z)\""));
        assertTrue(order(Game.run(SORT, "screen")).equals("star monster alpha"));
        assertTrue(order(Game.run(SORT, "screen")).equals("alpha monster star"));
    }

    @Test
    void getEditDeleteCreateRefreshAndClose() throws Exception {
        // Get on the first row gives one alpha case as an albetec:custom_case item, seen both in
        // chat and in the inventory dump.
        String got = Game.run("/case menu", GET_ROW0, "inv");
        assertTrue(got.contains("[chat] [Albetec] Gave 1x ALPHA Case") && got.contains("1x ALPHA Case [albetec:custom_case]"), got);

        // Delete asks first. Only the confirm removes the JSON file, drops alpha from the list and
        // brings the count to 2.
        String modal = Game.run(DELETE_ROW0, "screen");
        assertTrue(modal.contains("text \"Delete 'alpha'?\""), modal);
        String deleted = Game.run(CONFIRM_DELETE, "screen");
        assertTrue(deleted.contains("[chat] [Albetec] Deleted case 'alpha'."), deleted);
        assertTrue(order(deleted).equals("monster star") && deleted.contains("Custom Cases (2)"), deleted);
        assertFalse(Files.exists(CustomCaseRegistry.getCasesDir().resolve("alpha.json")));

        // With alpha gone the first row is monster, so Edit opens the builder filled with
        // monster's name and id.
        String edit = Game.run(EDIT_ROW0, "screen");
        assertTrue(edit.contains("EditBox \"Name\" @20,34 190x16 value \"MONSTER Case\"") && edit.contains("value \"monster\""), edit);

        String created = Game.run("/case menu", CREATE, "screen");
        assertTrue(created.contains("screen: opened CaseBuilderScreen") && created.contains("EditBox \"ID\" @400,34 220x16 value \"\""), created);

        Game.run("/case menu");
        // zeta is written and reloaded while the menu is open, and Refresh brings it into the
        // list.
        Game.writeCase("zeta.json", "{\"id\": \"zeta\", \"pools\": {\"normal\": [{\"item\": \"minecraft:bone\"}]}}");
        Game.run("/case reload");
        assertTrue(order(Game.run(REFRESH, "screen")).equals("monster star zeta"));
        assertTrue(Game.run(CLOSE).contains("screen: closed"));
    }
}
