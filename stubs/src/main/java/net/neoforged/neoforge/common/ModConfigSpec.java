// Stand-in for NeoForge 21.1: a config spec built from paths and ranged defaults (comments are documentation only). Values read as their
// defaults once the spec is loaded (or as the values the host loads, corrected to the default when invalid).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Host hook: load the config from dotted-path values; missing or invalid entries take their default. */
    public void acceptConfig(Map<String, Object> loadedValues) {
        // An unknown entry throws in this stub, whereas NeoForge's config correction removes
        // entries that the spec does not define.
        for (Map.Entry<String, Object> entry : loadedValues.entrySet()) {
            if (!values.containsKey(entry.getKey())) {
                throw new IllegalArgumentException("Unknown config entry " + entry.getKey());
            }
        }
        values.forEach((path, value) -> value.load(loadedValues.get(path)));
        loaded = true;
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();

        public Builder comment(String... lines) {
            return this;
        }

        public Builder push(String path) {
            List<String> parts = Arrays.asList(path.split("\\."));
            currentPath.addAll(parts);
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(path, new ConfigValue<>(defaultValue, value -> value != null && defaultValue.getClass().isInstance(value)));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            checkRange(path, defaultValue, min, max);
            return add(path, new IntValue(defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            checkRange(path, defaultValue, min, max);
            return add(path, new DoubleValue(defaultValue, min, max));
        }

        private static void checkRange(String path, double defaultValue, double min, double max) {
            if (min > max || defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default of " + path + " (" + defaultValue + ") is outside [" + min + ", " + max + "]");
            }
        }

        private <V extends ConfigValue<?>> V add(String path, V value) {
            String full = currentPath.isEmpty() ? path : String.join(".", currentPath) + "." + path;
            if (values.containsKey(full)) {
                throw new IllegalArgumentException("Config entry " + full + " is defined twice");
            }
            values.put(full, value);
            return value;
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Missing pop() for " + currentPath);
            }
            ModConfigSpec spec = new ModConfigSpec(new LinkedHashMap<>(values));
            values.values().forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        @SuppressWarnings("unchecked")
        void load(Object loaded) {
            value = loaded != null && validator.test(loaded) ? (T) convert(loaded) : defaultValue;
        }

        Object convert(Object loaded) {
            return loaded;
        }

        public T get() {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, value -> value instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, value -> value instanceof Number n && n.doubleValue() == n.intValue()
                    && n.intValue() >= min && n.intValue() <= max);
        }

        @Override
        Object convert(Object loaded) {
            return ((Number) loaded).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, value -> value instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        Object convert(Object loaded) {
            return ((Number) loaded).doubleValue();
        }
    }
}
