/*
 * Drives the case builder screen with clicks, typing and key presses at fixed coordinates, then
 * reads the printed screen dump and the JSON the builder saves in the cases directory. One test
 * builds a case end to end: an unknown item id is refused, the weight, shape, colour and quality
 * are edited, the ID follows the name until it is edited by hand, and an overwrite prompt appears.
 * Another checks that a save without an ID or without items is refused. A third uses the inventory
 * picker, where cancel adds nothing and confirm adds the selected stacks with their count and
 * enchantments.
 */
package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetec.lootcases.custom.CustomCaseRegistry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 8 and 9: the case builder screen and its inventory picker. */
class CaseBuilderScreenTest {

    /**
     * These are console click lines at the positions where the builder and the picker draw their
     * widgets, so moving a widget means changing its coordinates here. ADD_ID, ADD_COUNT and ADD
     * share the row at y 354.
     */
    static final String NAME = "click 30 40", ID = "click 410 40", NORMAL_WEIGHT = "click 30 100", NEXT_SHAPE = "click 380 70",
            THIRD_COLOUR = "click 296 122", QUALITY = "click 300 145", FROM_INVENTORY = "click 200 355",
            BY_ID = "click 360 355", ADD_ID = "click 170 354", ADD_COUNT = "click 370 354", ADD = "click 430 354",
            FIRST_ITEM = "click 410 130", SAVE = "click 200 380", OVERWRITE_YES = "click 240 220",
            PICK_SLOT0 = "click 235 50", PICK_SLOT1 = "click 255 50", CONFIRM = "click 200 375", CANCEL = "click 400 375";

    @BeforeEach
    void reset() { Game.reset(); }

    private static JsonObject saved(String id) throws Exception {
        // Reads and parses <id>.json from the cases directory, so it throws when the builder wrote
        // no such file.
        return JsonParser.parseString(Files.readString(CustomCaseRegistry.getCasesDir().resolve(id + ".json"))).getAsJsonObject();
    }

    @Test
    void theBuilderMakesACaseAndSavesItsJson() throws Exception {
        // Typing the name fills the ID box with a lower-case form joined by underscores: "My
        // Case!" becomes "my_case", with the "!" dropped.
        String named = Game.run("/case create", NAME, "type My Case!", "screen");
        assertTrue(named.contains("EditBox \"ID\" @400,34 220x16 value \"my_case\""), named);

        // Two backspaces then "80" set the normal weight. After minecraft:nope is refused, four
        // backspaces leave "minecraft:" in the box, so typing diamond_sword gives a full id with
        // count 2.
        String edited = Game.run(NORMAL_WEIGHT, "key backspace", "key backspace", "type 80", NEXT_SHAPE, THIRD_COLOUR, QUALITY,
                BY_ID, ADD_ID, "type minecraft:nope", ADD, ADD_ID, "key backspace", "key backspace", "key backspace",
                "key backspace", "type diamond_sword", ADD_COUNT, "type 2", ADD,
                BY_ID, ADD_ID, "type minecraft:apple", ADD, FIRST_ITEM, "screen");
        // An unknown id is refused with an action-bar message and adds nothing to the pool.
        assertTrue(edited.contains("[action bar] Item not found: minecraft:nope"), edited);
        assertTrue(edited.contains("text \"61.5%\"") && edited.contains("text \"Forma: 2 / 24\""), edited);
        assertTrue(edited.contains("Button \"Case quality: Uncommon\""), edited);
        // Clicking the first listed item removes the diamond sword that was added before the
        // apple. That is why one item remains, with the apple first, and why the sword is added
        // again below.
        assertTrue(edited.contains("tooltip \"Normal (1 items)\"") && edited.contains("item Apple @404,124"), edited);

        Game.run(BY_ID, ADD_ID, "type minecraft:diamond_sword", ADD_COUNT, "type 2", ADD);
        String out = Game.run(SAVE);
        // A successful save reports that the case was saved and loaded, and closes the screen.
        assertTrue(out.contains("[Albetec] Case 'my_case' saved and loaded.") && out.contains("screen: closed"), out);
        JsonObject json = saved("my_case");
        assertEquals("My Case!", json.get("display_name").getAsString());
        assertEquals(9, json.get("sprite").getAsInt());
        assertEquals("uncommon", json.get("quality").getAsString());
        assertEquals(80, json.getAsJsonObject("rarity_weights").get("normal").getAsInt());
        // The pool keeps the order the items were added in: the apple, then the re-added sword
        // with count 2.
        assertEquals("[{\"item\":\"minecraft:apple\",\"count\":1},{\"item\":\"minecraft:diamond_sword\",\"count\":2}]",
                json.getAsJsonObject("pools").get("normal").toString());

        // The ID follows the name only until it is edited by hand. Three backspaces on "my_case"
        // leave "my_c", typing "ine" gives "my_cine", and further typing in the name leaves that
        // ID alone.
        String mine = Game.run("/case create", NAME, "type My Case", ID, "key backspace", "key backspace", "key backspace",
                "type ine", NAME, "type s", "screen");
        assertTrue(mine.contains("EditBox \"ID\" @400,34 220x16 value \"my_cine\""), "an id edited by hand stays: " + mine);
        // Escape drops the hand-edited draft. A fresh builder named "My Case" derives my_case
        // again, which already exists, so the save asks before overwriting.
        Game.run("key escape", "/case create", NAME, "type My Case", BY_ID, ADD_ID, "type minecraft:bone", ADD, SAVE);
        assertTrue(Game.run("screen").contains("text \"Case 'my_case' already exists.\""));
        assertTrue(Game.run(OVERWRITE_YES).contains("saved and loaded"));
        assertEquals("My Case", saved("my_case").get("display_name").getAsString());
        // Quality left at its default is not written, so this overwrite drops the "uncommon"
        // written earlier.
        assertFalse(saved("my_case").has("quality"), "the default quality is not written");
    }

    @Test
    void saveIsRefusedWithoutAnIdOrWithoutItems() {
        // The first SAVE has no ID. The second has an ID taken from the name "Empty" but no items.
        // Both are refused with their own messages, the screen stays open and no file is written.
        String out = Game.run("/case create", SAVE, NAME, "type Empty", SAVE, "screen");
        assertTrue(out.contains("[action bar] Give the case an ID before saving."), out);
        assertTrue(out.contains("[action bar] The case needs at least one item in some rarity."), out);
        assertTrue(out.contains("screen: CaseBuilderScreen"), out);
        assertFalse(Files.exists(CustomCaseRegistry.getCasesDir().resolve("empty.json")));
    }

    @Test
    void theInventoryPickerAddsTheSelectedStacksWithCountAndEnchantments() throws Exception {
        Inventory inv = Game.get().player.m_150109_();
        ItemStack sword = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:iron_sword")));
        // Sharpness 5 on the sword is what the saved pool must carry as the sword's enchantment.
        sword.m_41663_(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("minecraft:sharpness")), 5);
        inv.setItem(1, sword);
        // The apples fill slot 0; slot 1 already holds the sword, so the bones go to slot 2.
        Game.run("give minecraft:apple 5", "give minecraft:bone 3", "/case create");

        // Cancel returns to the builder without adding the picked stack, so the normal pool still
        // shows 0 items.
        String cancelled = Game.run(FROM_INVENTORY, PICK_SLOT0, CANCEL, "screen");
        assertTrue(cancelled.contains("screen: CaseBuilderScreen") && cancelled.contains("tooltip \"Normal (0 items)\""), cancelled);

        // Clicking the bones' slot twice selects and then deselects it, so only the apples and the
        // sword stay selected: Selected 2.
        String picked = Game.run(FROM_INVENTORY, PICK_SLOT0, PICK_SLOT1, "click 275 50", "click 275 50", "screen");
        assertTrue(picked.contains("text \"Selected: 2 (stack quantity and enchantments are copied as-is)\""), picked);
        String back = Game.run(CONFIRM, "screen");
        assertTrue(back.contains("tooltip \"Normal (2 items)\""), back);

        Game.run(NAME, "type Picked", SAVE);
        // Each picked stack's count and enchantments are written as they were in the inventory: 5
        // apples, and one sword with sharpness 5.
        assertEquals("[{\"item\":\"minecraft:apple\",\"count\":5},{\"item\":\"minecraft:iron_sword\",\"count\":1,"
                + "\"enchantments\":{\"minecraft:sharpness\":5}}]", saved("picked").getAsJsonObject("pools").get("normal").toString());
    }
}
