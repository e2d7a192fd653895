// Stand-in for Minecraft's ShapedRecipe (Minecraft is not served here): a pattern matched anywhere in the grid,
// mirrored or not; its serializer reads the vanilla JSON and the network form.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapedRecipe implements Recipe<CraftingContainer> {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final int width, height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
                        NonNullList<Ingredient> ingredients, ItemStack result) {
        this.id = id; this.group = group; this.category = category;
        this.width = width; this.height = height;
        this.ingredients = ingredients; this.result = result;
    }

    public ResourceLocation m_6423_() { return id; }
    /** getGroup / category / getWidth / getHeight / getIngredients / getResultItem */
    public String m_6076_() { return group; }
    public CraftingBookCategory m_245232_() { return category; }
    public int m_44220_() { return width; }
    public int m_44221_() { return height; }
    public NonNullList<Ingredient> m_7527_() { return ingredients; }
    public ItemStack m_8043_(RegistryAccess access) { return result; }
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44076_; }

    public boolean matches(CraftingContainer grid) {
        for (int dx = 0; dx <= grid.getWidth() - width; dx++)
            for (int dy = 0; dy <= grid.getHeight() - height; dy++)
                if (matches(grid, dx, dy, false) || matches(grid, dx, dy, true)) return true;
        return false;
    }

    private boolean matches(CraftingContainer grid, int dx, int dy, boolean mirrored) {
        for (int x = 0; x < grid.getWidth(); x++) {
            for (int y = 0; y < grid.getHeight(); y++) {
                int rx = x - dx, ry = y - dy;
                Ingredient ing = Ingredient.EMPTY;
                if (rx >= 0 && ry >= 0 && rx < width && ry < height)
                    ing = ingredients.get((mirrored ? width - rx - 1 : rx) + ry * width);
                if (!ing.test(grid.m_8020_(x + y * grid.getWidth()))) return false;
            }
        }
        return true;
    }

    public ItemStack assemble(CraftingContainer grid, RegistryAccess access) { return result.m_41777_(); }

    /** getRemainingItems: nothing stays in the grid (no vanilla crafting remainders here). */
    public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
        return NonNullList.withSize(grid.m_6643_(), ItemStack.f_41583_);
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            Map<Character, Ingredient> key = new HashMap<>();
            key.put(' ', Ingredient.EMPTY);
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("key").entrySet()) {
                if (e.getKey().length() != 1 || e.getKey().equals(" ")) throw new JsonParseException("Invalid key entry: '" + e.getKey() + "'");
                key.put(e.getKey().charAt(0), Ingredient.fromJson(e.getValue()));
            }
            var pattern = json.getAsJsonArray("pattern");
            // An empty pattern fails on get(0) rather than with a parse message, and sizes over
            // three are not refused; Minecraft rejects both with a JSON parse error.
            int height = pattern.size(), width = pattern.get(0).getAsString().length();
            NonNullList<Ingredient> ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
            // Blank edge rows and columns stay in the pattern and unused key symbols are allowed;
            // Minecraft trims the former and rejects the latter.
            for (int y = 0; y < height; y++) {
                String row = pattern.get(y).getAsString();
                if (row.length() != width) throw new JsonParseException("Invalid pattern: each row must be the same width");
                for (int x = 0; x < width; x++) {
                    Ingredient ing = key.get(row.charAt(x));
                    if (ing == null) throw new JsonParseException("Pattern references symbol '" + row.charAt(x) + "' but it's not defined in the key");
                    ingredients.set(x + y * width, ing);
                }
            }
            JsonObject res = json.getAsJsonObject("result");
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(res.get("item").getAsString()));
            if (item == null) throw new JsonParseException("Unknown item '" + res.get("item").getAsString() + "'");
            String group = json.has("group") ? json.get("group").getAsString() : "";
            // An unknown category name throws IllegalArgumentException here; Minecraft falls back
            // to misc.
            CraftingBookCategory category = json.has("category")
                    ? CraftingBookCategory.valueOf(json.get("category").getAsString().toUpperCase()) : CraftingBookCategory.MISC;
            return new ShapedRecipe(id, group, category, width, height, ingredients,
                    new ItemStack(item, res.has("count") ? res.get("count").getAsInt() : 1));
        }

        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            int width = buf.readVarInt(), height = buf.readVarInt();
            String group = buf.m_130277_();
            CraftingBookCategory category = CraftingBookCategory.values()[buf.readVarInt()];
            NonNullList<Ingredient> ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
            for (int i = 0; i < ingredients.size(); i++) ingredients.set(i, Ingredient.fromNetwork(buf));
            return new ShapedRecipe(id, group, category, width, height, ingredients, buf.m_130267_());
        }

        public void m_6178_(FriendlyByteBuf buf, ShapedRecipe recipe) {
            buf.writeVarInt(recipe.width);
            buf.writeVarInt(recipe.height);
            buf.m_130070_(recipe.group);
            buf.writeVarInt(recipe.category.ordinal());
            for (Ingredient ing : recipe.ingredients) ing.toNetwork(buf);
            // Nothing follows the result; Minecraft also sends a show-notification flag after it
            // and reads it from JSON as show_notification.
            buf.m_130055_(recipe.result);
        }
    }
}
