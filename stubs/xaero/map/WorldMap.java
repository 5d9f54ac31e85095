// Stand-in for Xaero's WorldMap: the map mod's main object, reaching its client config.
package xaero.map;

import xaero.lib.common.config.Config;

public class WorldMap {
    public static final WorldMap INSTANCE = new WorldMap();

    private final Configs configs = new Configs();

    public Configs getConfigs() { return configs; }

    public static class Configs {
        private final ClientConfigManager clientConfigManager = new ClientConfigManager();

        public ClientConfigManager getClientConfigManager() { return clientConfigManager; }
    }

    public static class ClientConfigManager {
        private final ConfigManager primary = new ConfigManager();

        public ConfigManager getPrimaryConfigManager() { return primary; }
    }

    public static class ConfigManager {
        private final Config config = new Config();

        public Config getConfig() { return config; }
    }
}
