// Stand-in for NeoForge's ModConfigSpec: typed values kept in range and saved to a TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Keeps values in memory and touches the TOML file only in setConfigFile and save, so changed
 * values reach disk only when save is called.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Binds the spec to its file and reads the values the file already holds. */
    public void setConfigFile(Path file) {
        this.file = file;
        if (!Files.exists(file)) return;
        try (CommentedFileConfig config = CommentedFileConfig.of(file, TomlFormat.instance())) {
            config.load();
            for (ConfigValue<?> v : values) {
                Object raw = config.get(v.path);
                if (raw != null) v.setRaw(raw);
            }
        }
    }

    /** Writes every value, with its comment, to the bound file. */
    public void save() {
        if (file == null) return;
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.of(file, TomlFormat.instance())) {
            for (ConfigValue<?> v : values) {
                config.set(v.path, v.get());
                if (v.comment != null) config.setComment(v.path, " " + v.comment);
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> section = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            // A pending comment is dropped here, unlike NeoForge, which attaches it to the pushed
            // section, so files saved by this stub have no section comments.
            comment = null;
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(section);
            p.add(name);
            return p;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), comment, defaultValue, min, max));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T owner = consumer.apply(this);
            return Pair.of(owner, new ModConfigSpec(values));
        }
    }

    public abstract static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.value = defaultValue;
        }

        public T get() { return value; }

        public void set(T value) { this.value = value; }

        abstract void setRaw(Object raw);
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) { super(path, comment, defaultValue); }

        @Override
        void setRaw(Object raw) { if (raw instanceof Boolean b) set(b); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        /** Values outside min..max are clamped into it. */
        @Override
        public void set(Integer value) { super.set(Math.max(min, Math.min(max, value))); }

        @Override
        void setRaw(Object raw) { if (raw instanceof Number n) set(n.intValue()); }
    }
}
