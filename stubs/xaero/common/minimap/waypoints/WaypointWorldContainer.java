// Stand-in for Xaero's WaypointWorldContainer: groups a world's dimensions under one key.
package xaero.common.minimap.waypoints;

public class WaypointWorldContainer {
    private final String key;

    public WaypointWorldContainer(String key) { this.key = key; }

    public String getKey() { return key; }
}
