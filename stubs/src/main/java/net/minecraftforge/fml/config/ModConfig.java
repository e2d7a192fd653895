// Stand-in for Forge's ModConfig (Forge is not served here): ties a ForgeConfigSpec to its TOML file in the config folder.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

import java.nio.file.Path;
import java.util.Locale;
import java.util.Objects;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final ForgeConfigSpec spec;
    private final String fileName;

    /** File name {@code <modId>-<type>.toml}, e.g. {@code albetec-common.toml}. */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = Objects.requireNonNull(spec, "spec");
        this.fileName = modId + "-" + type.extension() + ".toml";
    }

    /** Stand-in entry point for the loader: loads (or creates) the file in the given config folder. */
    public void load(Path configDir) {
        spec.setConfig(configDir.resolve(fileName));
    }
}
