// Stand-in for Xaero's ConfigOption: a named config setting with a default value.
package xaero.lib.common.config.option;

public class ConfigOption<T> {
    private final T defaultValue;

    public ConfigOption(String id, T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T getDefaultValue() { return defaultValue; }
}
