/*
 * Stand-in for NeoForge's ModConfigSpec: boolean values that can be read only once their config is loaded.
 */
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    public void loadDefaults() {
        values.forEach(value -> value.set(value.defaultValue));
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();

        /** The stand-in writes no config file, so comments have nowhere to go. */
        public Builder comment(String comment) {
            return this;
        }

        /**
         * The path is ignored here, while NeoForge uses it to find the value in the config file.
         */
        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class BooleanValue {
        private final boolean defaultValue;
        private Boolean value;

        private BooleanValue(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }

        public boolean get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }
}
