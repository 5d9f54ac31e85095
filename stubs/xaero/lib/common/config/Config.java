// Stand-in for Xaero's Config: option values, each falling back to the option's default.
package xaero.lib.common.config;

import java.util.HashMap;
import java.util.Map;

import xaero.lib.common.config.option.ConfigOption;

public class Config {
    private final Map<ConfigOption<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(ConfigOption<T> option) {
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    public <T> void set(ConfigOption<T> option, T value) { values.put(option, value); }
}
