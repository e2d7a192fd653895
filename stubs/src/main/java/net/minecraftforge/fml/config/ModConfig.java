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

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;

    /** File name {@code <modId>-<type>.toml}, e.g. {@code albetec-common.toml}. */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this(type, spec, modId, modId + "-" + type.extension() + ".toml");
    }

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = Objects.requireNonNull(type, "type");
        this.spec = Objects.requireNonNull(spec, "spec");
        this.modId = Objects.requireNonNull(modId, "modId");
        this.fileName = Objects.requireNonNull(fileName, "fileName");
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }

    /** Stand-in entry point for the loader: loads (or creates) the file in the given config folder. */
    public void load(Path configDir) {
        spec.setConfig(configDir.resolve(getFileName()));
    }
}
