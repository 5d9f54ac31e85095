// Stand-in for Xaero's WaypointSet: a named list of waypoints.
package xaero.common.minimap.waypoints;

import java.util.ArrayList;

public class WaypointSet {
    private final String name;
    private final ArrayList<Waypoint> list = new ArrayList<>();

    public WaypointSet(String name) { this.name = name; }

    public String getName() { return name; }

    /** The backing list itself. */
    public ArrayList<Waypoint> getList() { return list; }

    public void add(Waypoint waypoint) { list.add(waypoint); }
}
