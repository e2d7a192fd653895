// The stand-in game (stubs/): plays Forge's and Minecraft's part and no more. It loads the mod through
// ModLoader, starts one world with a server and its player, loads the data (global loot modifiers, recipes from
// the mod and from <gameDir>/datapacks), then reads one console line at a time and prints what the player sees.
// Options: --gameDir <dir> (default run), --username <name> (default Dev), --opLevel <n> (default 4),
// --second <name> (a second player).
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player;
    public final Minecraft mc = Minecraft.m_91087_();
    public final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();
    public final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /**
     * Unlike Minecraft's main, which opens the game client, this reads its options and then runs
     * one console line at a time until input ends or a line reads quit.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new LinkedHashMap<>();
        // Options are read as word pairs: a name with its leading -- dropped, then its value; a
        // last word without a value is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        Main game = start(Path.of(opts.getOrDefault("gameDir", "run")), opts.getOrDefault("username", "Dev"),
                Integer.parseInt(opts.getOrDefault("opLevel", "4")), opts.get("second"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            GameOutput.println("> " + line);
            if (line.trim().equals("quit")) break;
            game.run(line.replaceFirst("^\\s+", ""));
        }
    }

    /** Loads the mod, starts the server with its player(s) and the client. */
    public static Main start(Path gameDir, String username, int opLevel, String second) throws Exception {
        ModLoader.load(gameDir);
        net.minecraft.locale.Language.load(List.of("minecraft", ModLoader.modId));
        Main game = new Main(username, opLevel, second);
        List<String> ids = ForgeRegistries.ITEMS.getValues().stream().map(i -> ForgeRegistries.ITEMS.getKey(i).toString())
                .filter(id -> id.startsWith(ModLoader.modId + ":")).toList();
        GameOutput.println("loaded mod " + ModLoader.modId + ": items " + String.join(", ", ids));
        return game;
    }

    /**
     * The players join before the mod's commands are registered and the data is loaded, and the
     * client player is built last from the server player, where the game starts client and server
     * separately.
     */
    private Main(String username, int opLevel, String second) throws Exception {
        player = server.addPlayer(username, opLevel);
        if (second != null) server.addPlayer(second, 0);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        loadData();
        mc.f_91074_ = new LocalPlayer(new Level(true, null), player);
        GameOutput.println("world started: " + server.getPlayers().size() + " player(s), " + recipes.size()
                + " recipe(s), " + lootModifiers.size() + " global loot modifier(s)");
    }

    /** data/ of the mod's resources, then of each folder in <gameDir>/datapacks. */
    private List<Path> dataRoots() throws Exception {
        List<Path> roots = new ArrayList<>(List.of(ModLoader.modRoot.resolve("data")));
        Path packs = FMLPaths.GAMEDIR.get().resolve("datapacks");
        if (Files.isDirectory(packs)) try (Stream<Path> s = Files.list(packs)) { s.map(p -> p.resolve("data")).forEach(roots::add); }
        return roots;
    }

    private static JsonObject json(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @SuppressWarnings("unchecked")
    private void loadData() throws Exception {
        for (Path data : dataRoots()) {
            Path glm = data.resolve("forge/loot_modifiers/global_loot_modifiers.json");
            // Unlike Forge, which merges the lists of all data packs and honours their replace
            // flag, the list from each root is appended in turn and replace is never read. Each
            // modifier file is looked up in the same root as the list that names it.
            if (Files.exists(glm)) for (var entry : json(glm).getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                JsonObject mod = json(data.resolve(id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json"));
                var codec = ForgeRegistries.get(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                        .getValue(new ResourceLocation(mod.get("type").getAsString()));
                if (codec == null) throw new IllegalStateException("Unknown loot modifier type in " + id);
                lootModifiers.add(codec.parse(JsonOps.INSTANCE, mod).getOrThrow(false, e -> GameOutput.println("bad loot modifier " + id + ": " + e)));
            }
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".json") && data.relativize(p).getNameCount() > 2
                        && data.relativize(p).getName(1).toString().equals("recipes")).toList()) {
                    Path rel = data.relativize(file);
                    String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                    ResourceLocation id = new ResourceLocation(rel.getName(0).toString(), path.substring(0, path.length() - 5));
                    try {
                        JsonObject recipe = json(file);
                        var serializer = (RecipeSerializer<Recipe<?>>) ForgeRegistries.RECIPE_SERIALIZERS
                                .getValue(new ResourceLocation(recipe.get("type").getAsString()));
                        if (serializer == null) GameOutput.println("recipe " + id + ": unknown type " + recipe.get("type"));
                        else recipes.put(id, serializer.m_6729_(id, recipe));
                    } catch (IllegalArgumentException | JsonParseException e) {
                        // as the game does: the recipe's error is logged and only that recipe is skipped
                        GameOutput.println("recipe " + id + " skipped: " + e.getMessage());
                    }
                }
            }
        }
    }

    /** What each line that takes arguments expects: <required>, [optional]; a|b|c is one of those words. */
    private static final Map<String, String> USAGE = Map.of("give", "give <item> [count]", "use", "use [slot]",
            "kill", "kill <entity>", "loot", "loot <table>", "tick", "tick [n]", "click", "click <x> <y> [button]",
            "drag", "drag <x1> <y1> <x2> <y2> [button]", "scroll", "scroll <x> <y> <delta>", "wait", "wait <ms>",
            "key", "key <enter|backspace|escape|tab>");

    /** True when the line's words fit its usage; else prints the usage. */
    private static boolean fits(String[] w) {
        String usage = USAGE.get(w[0]);
        if (usage == null) return true;
        String[] u = usage.split(" ");
        boolean ok = w.length <= u.length;
        for (int i = 1; ok && i < u.length; i++) {
            String arg = u[i].substring(1, u[i].length() - 1);
            if (i >= w.length) ok = u[i].startsWith("[");
            else ok = w[i].matches(switch (arg) {
                case "item", "entity", "table" -> ".+";
                case "slot" -> "[0-8]";
                case "count" -> "[1-9]\\d{0,8}";
                case "delta" -> "-?\\d{1,9}(\\.\\d+)?";
                default -> arg.contains("|") ? arg : "-?\\d{1,9}";
            });
        }
        if (!ok) GameOutput.println("usage: " + usage);
        return ok;
    }

    /** Runs one console line, then delivers the packets it sent and draws a frame. */
    public void run(String line) throws Exception {
        String[] w = line.split(" ");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        if (!fits(w)) return;
        if (line.startsWith("/")) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        else switch (w[0]) {
            case "console" -> server.getCommands().performPrefixedCommand(CommandSourceStack.console(server), rest);
            case "suggest" -> {
                var dispatcher = server.getCommands().getDispatcher();
                var parse = dispatcher.parse(rest.replaceFirst("^/", ""), player.createCommandSourceStack());
                List<String> list = dispatcher.getCompletionSuggestions(parse).join().getList().stream().map(Suggestion::getText).toList();
                GameOutput.println("suggestions: " + (list.isEmpty() ? "(none)" : String.join(" ", list)));
            }
            case "give" -> give(w);
            case "inv" -> inventory();
            case "use" -> use(w.length > 1 ? Integer.parseInt(w[1]) : player.m_150109_().selected);
            case "kill" -> kill(w[1]);
            case "loot" -> loot(w[1]);
            case "craft" -> craft(w);
            case "tick" -> { for (int i = 0, n = w.length > 1 ? Integer.parseInt(w[1]) : 1; i < n; i++) { server.tick(); NetworkRegistry.deliverAll(); } }
            case "click" -> { if (screen() != null) { move(w, 1); screen().m_6375_(mc.mouseX, mc.mouseY, button(w, 3)); deliver(); if (mc.f_91080_ != null) mc.f_91080_.m_6348_(mc.mouseX, mc.mouseY, button(w, 3)); } }
            case "drag" -> { if (screen() != null) drag(w); }
            case "type" -> { if (screen() != null) for (char c : rest.toCharArray()) screen().charTyped(c); }
            case "key" -> { if (screen() != null) screen().keyPressed(switch (w[1]) { // checked by fits
                case "enter" -> Screen.KEY_ENTER; case "backspace" -> Screen.KEY_BACKSPACE; case "tab" -> Screen.KEY_TAB; default -> Screen.KEY_ESCAPE; }); }
            case "scroll" -> { if (screen() != null) { move(w, 1); screen().m_6050_(mc.mouseX, mc.mouseY, Double.parseDouble(w[3])); } }
            case "wait" -> { for (long end = System.currentTimeMillis() + Long.parseLong(w[1]); System.currentTimeMillis() < end; Thread.sleep(25)) deliver(); }
            case "screen" -> describeScreen();
            case "config" -> {
                var factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
                if (factory == null) GameOutput.println("the mod offers no config screen");
                else mc.m_91152_(factory.screenFunction().apply(mc, null));
            }
            case "creative" -> {
                for (var tab : CreativeModeTabs.ALL) {
                    var event = new BuildCreativeModeTabContentsEvent(tab);
                    FMLJavaModLoadingContext.get().getModEventBus().post(event);
                    GameOutput.println("creative tab " + tab.location() + ": " + (event.getAdded().isEmpty() ? "(nothing added)"
                            : String.join(", ", event.getAdded().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList())));
                }
            }
            default -> GameOutput.println("unknown input: " + w[0]);
        }
        deliver();
    }

    /**
     * Packets are delivered both before and after one frame is drawn, so packets sent while
     * rendering also arrive before the next console line is read.
     */
    private void deliver() {
        NetworkRegistry.deliverAll();
        mc.renderFrame();
        NetworkRegistry.deliverAll();
    }

    private Screen screen() {
        if (mc.f_91080_ == null) GameOutput.println("no screen is open");
        return mc.f_91080_;
    }

    private void move(String[] w, int at) { mc.mouseX = Integer.parseInt(w[at]); mc.mouseY = Integer.parseInt(w[at + 1]); }
    private static int button(String[] w, int at) { return w.length > at ? Integer.parseInt(w[at]) : 0; }

    /** drag <x1> <y1> <x2> <y2> [button]: press at the first point, one drag event to the second, release there. */
    private void drag(String[] w) {
        int button = button(w, 5);
        move(w, 1);
        screen().m_6375_(mc.mouseX, mc.mouseY, button);
        deliver();
        int fromX = mc.mouseX, fromY = mc.mouseY;
        move(w, 3);
        if (mc.f_91080_ != null) mc.f_91080_.m_7979_(mc.mouseX, mc.mouseY, button, mc.mouseX - fromX, mc.mouseY - fromY);
        deliver();
        if (mc.f_91080_ != null) mc.f_91080_.m_6348_(mc.mouseX, mc.mouseY, button);
    }

    private static Item item(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
        if (item == null) GameOutput.println("unknown item: " + id);
        return item;
    }

    private void give(String[] w) {
        Item item = item(w[1]);
        if (item == null) return;
        ItemStack stack = new ItemStack(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
        GameOutput.println("given: " + stack.m_41613_() + "x " + stack.m_41786_().getString());
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }

    private void inventory() {
        Inventory inv = player.m_150109_();
        GameOutput.println("health " + player.getHealth() + ", selected slot " + inv.selected);
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41619_()) continue;
            GameOutput.println(String.format("slot %d: %dx %s [%s] rarity %s, stacks to %d%s", i, s.m_41613_(),
                    s.m_41786_().getString(), ForgeRegistries.ITEMS.getKey(s.m_41720_()), s.getRarity().color,
                    s.m_41741_(), s.m_41782_() ? " tag " + s.m_41783_() : ""));
        }
    }

    private void use(int slot) {
        Inventory inv = player.m_150109_();
        inv.selected = slot;
        ItemStack stack = inv.getSelected();
        if (stack.m_41619_()) {
            GameOutput.println("nothing in slot " + slot);
            return;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        if (result.object() != stack) inv.setItem(slot, result.object());
        GameOutput.println("used " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + ": " + result.result().name().toLowerCase());
    }

    private void kill(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        EntityType<?> type = rl == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(rl);
        if (!(type != null && type.create(player.m_9236_()) instanceof LivingEntity mob)) {
            GameOutput.println("cannot kill: " + id);
            return;
        }
        mob.setPos(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        mob.setHealth(0);
        List<ItemEntity> drops = new ArrayList<>();
        // The drop list starts empty because the mob's loot table is never rolled, as the game
        // does before posting this event. Only the drops that listeners add are counted and
        // spawned.
        LivingDropsEvent event = new LivingDropsEvent(mob, drops);
        GameOutput.println("killed " + id);
        MinecraftForge.EVENT_BUS.post(event);
        drops.forEach(player.m_9236_()::m_7967_);
        GameOutput.println(drops.size() + " drop(s)");
    }

    private void loot(String table) {
        // Only the global loot modifiers run, in load order, starting from an empty list, and each
        // one takes the previous one's output. The named table itself is never rolled as it would
        // be in the game.
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        LootContext context = new LootContext(new ResourceLocation(table));
        for (IGlobalLootModifier modifier : lootModifiers) loot = modifier.apply(loot, context);
        GameOutput.println("loot " + table + ": " + (loot.isEmpty() ? "(nothing)"
                : String.join(", ", loot.stream().map(s -> s.m_41613_() + "x " + s.m_41786_().getString()).toList())));
    }

    /** craft <9 item ids or ->: takes one of each from the inventory into the grid and crafts what matches. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void craft(String[] w) {
        if (w.length != 10) {
            GameOutput.println("craft needs 9 cells (item id or -)");
            return;
        }
        Inventory inv = player.m_150109_();
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        for (int i = 0; i < 9; i++) {
            if (w[i + 1].equals("-")) continue;
            Item item = item(w[i + 1]);
            int slot = -1;
            // The first main-inventory slot holding the item is taken. An unknown id leaves slot
            // at -1, and that aborts the craft like a missing item, putting the cells already
            // filled back.
            for (int s = 0; item != null && s < Inventory.MAIN && slot < 0; s++) if (inv.m_8020_(s).m_41720_() == item) slot = s;
            if (slot < 0) {
                GameOutput.println("no " + w[i + 1] + " in the inventory");
                returnGrid(grid);
                return;
            }
            ItemStack one = inv.m_8020_(slot).m_41777_();
            one.m_41764_(1);
            inv.m_8020_(slot).m_41774_(1);
            grid.setItem(i, one);
        }
        // The first matching recipe wins, in the order its id was first loaded, so the mod's
        // recipes come before those of data packs.
        Recipe recipe = recipes.values().stream().filter(r -> ((Recipe) r).matches(grid)).findFirst().orElse(null);
        if (recipe == null) {
            GameOutput.println("no recipe matches");
            returnGrid(grid);
            return;
        }
        ItemStack result = recipe.assemble(grid, RegistryAccess.f_243945_);
        NonNullList<ItemStack> remaining = recipe.m_7457_(grid);
        GameOutput.println("crafted " + result.m_41613_() + "x " + result.m_41786_().getString() + " by " + recipe.m_6423_());
        if (!inv.m_36054_(result)) player.m_36176_(result, false);
        // Leftovers such as emptied containers go back to the inventory, where the game's crafting
        // grid would keep them in their cells.
        for (ItemStack left : remaining) {
            if (left.m_41619_()) continue;
            GameOutput.println("left in the grid, back to the inventory: " + left.m_41613_() + "x " + left.m_41786_().getString());
            if (!inv.m_36054_(left.m_41777_())) player.m_36176_(left.m_41777_(), false);
        }
    }

    private void returnGrid(TransientCraftingContainer grid) {
        for (int i = 0; i < 9; i++) if (!grid.m_8020_(i).m_41619_()) player.m_150109_().m_36054_(grid.m_8020_(i));
    }

    private void describeScreen() {
        Screen screen = mc.f_91080_;
        if (screen == null) {
            GameOutput.println("screen: none");
            return;
        }
        GameOutput.println("screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\" "
                + screen.f_96543_ + "x" + screen.f_96544_);
        for (AbstractWidget widget : screen.getWidgets()) GameOutput.println("  widget " + widget.describe());
        if (mc.lastFrame != null) for (String d : mc.lastFrame.drawn()) GameOutput.println("  drew " + d);
        GameOutput.println("  missing textures: " + (GuiGraphics.MISSING_TEXTURES.isEmpty() ? "none" : GuiGraphics.MISSING_TEXTURES));
    }
}
