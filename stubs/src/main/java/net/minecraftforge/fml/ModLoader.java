// Stand-in for Forge's mod loader (Forge is not served here). It loads the mod as Forge does: reads
// META-INF/mods.toml, scans the classes beside it for the @Mod class of that id and the @Mod.EventBusSubscriber
// classes, constructs the mod, registers the subscribers on their bus, fires registration, loads the configs and
// fires common and client setup. It knows no class of the mod by name.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /** The mod's id from mods.toml, and the folder its classes and resources are in. */
    public static String modId;
    public static Path modRoot;

    public static void load(Path gameDir) throws Exception {
        FMLPaths.setup(gameDir);
        Bootstrap.bootStrap();

        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        Config config;
        try (var reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            config = new TomlParser().parse(reader);
        }
        List<Config> mods = config.get("mods");
        modId = mods.get(0).get("modId");
        modRoot = Path.of(toml.toURI()).getParent().getParent();

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().setActiveMod(modId);
        Class<?> modClass = null;
        try (Stream<Path> files = Files.walk(modRoot)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = modRoot.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> cls = Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        ModLoader.class.getClassLoader());
                Mod mod = cls.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = cls;
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
                if (!Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        modClass.getConstructor().newInstance();

        for (var key : ForgeRegistries.ALL.keySet()) modBus.post(new RegisterEvent(key));
        for (ModConfig modConfig : ModLoadingContext.get().configs) modConfig.load(FMLPaths.CONFIGDIR.get());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
    }
}
