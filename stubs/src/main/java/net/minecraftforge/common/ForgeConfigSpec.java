// Stand-in for Forge's ForgeConfigSpec (Forge is not served here): values with ranges, read from and saved to a TOML file.
// Written from a description of its behaviour, not from Forge's sources. Uses night-config to read and write TOML.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);

    private final Map<List<String>, String> sectionComments; // pushed sections, in push order
    private final List<ConfigValue<?>> values;               // in definition order
    private CommentedFileConfig file;                        // null until setConfig

    private ForgeConfigSpec(Map<List<String>, String> sectionComments, List<ConfigValue<?>> values) {
        this.sectionComments = sectionComments;
        this.values = values;
        for (ConfigValue<?> v : values) {
            v.spec = this;
        }
    }

    /** Loads the file (created with defaults when missing), corrects it, writes it back; from then on get() reads it. */
    public void setConfig(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config folder for " + path, e);
        }
        CommentedFileConfig cfg = CommentedFileConfig.builder(path, TomlFormat.instance())
                .preserveInsertionOrder().sync().build();
        boolean fresh = !Files.exists(path); // a new file gets its defaults without a warning per key
        if (!fresh) {
            cfg.load();
        } else {
            LOGGER.info("Config file {} not found, creating it with default values", path);
        }
        for (ConfigValue<?> v : values) correct(v, cfg.get(v.path), path, fresh);
        file = cfg;
        save();
    }

    private static <T> void correct(ConfigValue<T> v, Object raw, Path path, boolean fresh) {
        String key = String.join(".", v.path);
        T converted = raw == null ? null : v.convert(raw);
        if (raw == null) {
            if (!fresh) LOGGER.warn("Config {}: key {} is missing, set to its default {}", path.getFileName(), key, v.defaultValue);
            v.value = v.defaultValue;
        } else if (converted == null) {
            LOGGER.warn("Config {}: key {} has a value of the wrong type, {}; corrected to its default {}",
                    path.getFileName(), key, raw, v.defaultValue);
            v.value = v.defaultValue;
        } else {
            T clamped = v.clamp(converted);
            if (!clamped.equals(converted)) {
                LOGGER.warn("Config {}: key {} = {} is out of range [{} ~ {}]; corrected to {}",
                        path.getFileName(), key, raw, v.min, v.max, clamped);
            }
            v.value = clamped;
        }
    }

    /** Writes the current values, with their comments, to the loaded file. */
    public void save() {
        CommentedFileConfig cfg = file;
        cfg.clear();
        cfg.clearComments();
        sectionComments.forEach((section, comment) -> {
            cfg.set(section, cfg.createSubConfig());
            cfg.setComment(section, comment);
        });
        for (ConfigValue<?> v : values) {
            cfg.set(v.path, v.value);
            cfg.setComment(v.path, v.fullComment());
        }
        cfg.save();
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> comment = List.of();

        /** Comment for the next push or define. */
        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public Builder push(String path) {
            current.add(path);
            sections.put(List.copyOf(current), String.join("\n", comment));
            comment = List.of();
            return this;
        }

        public Builder pop() {
            current.remove(current.size() - 1);
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max, comment));
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(current);
            full.add(path);
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = List.of();
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(sections, values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final T min;
        private final T max;
        private final List<String> comment;
        private ForgeConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, T defaultValue, T min, T max, List<String> comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.comment = comment;
        }

        @Override
        public T get() {
            if (spec.file == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        /** Changes the in-memory value; the spec's save() writes it to the file. */
        public void set(T newValue) {
            value = newValue;
        }

        /** The value read from the file as a T, or null when it has the wrong type. */
        T convert(Object raw) {
            return null;
        }

        @SuppressWarnings("unchecked")
        T clamp(T v) {
            if (((Comparable<T>) v).compareTo(min) < 0) return min;
            if (((Comparable<T>) v).compareTo(max) > 0) return max;
            return v;
        }

        String fullComment() {
            List<String> lines = new ArrayList<>(comment);
            lines.add("Range: " + min + " ~ " + max);
            return String.join("\n", lines);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max, List<String> comment) {
            super(path, def, min, max, comment);
        }

        @Override
        Double convert(Object raw) { // any number is accepted as a double
            return raw instanceof Number n && !Double.isNaN(n.doubleValue()) ? n.doubleValue() : null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max, List<String> comment) {
            super(path, def, min, max, comment);
        }

        @Override
        Integer convert(Object raw) { // whole numbers only; a long beyond int is brought to the int limit, then clamped
            if (!(raw instanceof Integer || raw instanceof Long)) return null;
            long l = ((Number) raw).longValue();
            return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, l));
        }
    }
}
