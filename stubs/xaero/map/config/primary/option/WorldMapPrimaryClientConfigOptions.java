// Stand-in for Xaero's WorldMapPrimaryClientConfigOptions: the map's client options used here.
package xaero.map.config.primary.option;

import xaero.lib.common.config.option.ConfigOption;

public class WorldMapPrimaryClientConfigOptions {
    /** Show only the waypoints of the map's current dimension. */
    public static final ConfigOption<Boolean> ONLY_CURRENT_MAP_WAYPOINTS = new ConfigOption<>("only_current_map_waypoints", false);
}
