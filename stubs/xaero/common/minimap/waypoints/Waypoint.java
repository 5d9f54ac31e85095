// Stand-in for Xaero's Waypoint: a named, coloured marker at a block position.
package xaero.common.minimap.waypoints;

import xaero.hud.minimap.waypoint.WaypointColor;

public class Waypoint {
    private final int x, y, z;
    private String name, symbol, initials;
    private int color;
    private boolean temporary, disabled, yIncluded = true;

    /** The symbol also sets the initials. */
    public Waypoint(int x, int y, int z, String name, String symbol, WaypointColor color) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.name = name;
        this.symbol = symbol;
        this.initials = symbol;
        this.color = color.ordinal();
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }

    public String getInitials() { return initials; }
    public void setInitials(String initials) { this.initials = initials; }

    public boolean isTemporary() { return temporary; }
    public void setTemporary(boolean temporary) { this.temporary = temporary; }

    public boolean isDisabled() { return disabled; }

    /** The colour's ordinal in WaypointColor. */
    public void setColor(int color) { this.color = color; }
    public WaypointColor getWaypointColor() { return WaypointColor.values()[color]; }

    public void setYIncluded(boolean yIncluded) { this.yIncluded = yIncluded; }
}
