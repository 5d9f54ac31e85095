// Stand-in for FML's ModContainer: a mod's config files and the extension points it offers.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId) { this.modId = modId; }

    /** Binds the spec to run/config/MODID-TYPE.toml and reads the file when it exists. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        // Fixed under run here; FML places it in its config folder.
        spec.setConfigFile(Path.of("run", "config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) { extensions.put(point, extension); }

    /** How the mod list finds, for example, the config-screen factory. */
    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }
}
