// Stand-in for Xaero's WaypointWorldContainer: groups a world's dimensions under one key.
package xaero.common.minimap.waypoints;

public class WaypointWorldContainer {
    private String key;

    public WaypointWorldContainer(String key) { this.key = key; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }
}
