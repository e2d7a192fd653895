// Stand-in for Minecraft's Ingredient (Minecraft is not served here): one of a list of items.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public boolean isEmpty() { return items.isEmpty(); }

    public boolean test(ItemStack stack) {
        return isEmpty() ? stack.m_41619_() : !stack.m_41619_() && items.contains(stack.m_41720_());
    }

    /** {"item": id} or an array of them. */
    public static Ingredient fromJson(JsonElement json) {
        List<Item> items = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            // Only an "item" entry is read; Minecraft also takes a "tag" entry naming an item tag.
            String id = e.getAsJsonObject().get("item").getAsString();
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            if (item == null) throw new JsonParseException("Unknown item '" + id + "'");
            items.add(item);
        }
        return new Ingredient(items);
    }

    public void toNetwork(FriendlyByteBuf buf) {
        buf.writeVarInt(items.size());
        for (Item item : items) buf.m_130055_(new ItemStack(item));
    }

    public static Ingredient fromNetwork(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < n; i++) items.add(buf.m_130267_().m_41720_());
        return items.isEmpty() ? EMPTY : new Ingredient(items);
    }
}
