// Stand-in for Xaero's map Waypoint: a minimap waypoint as placed and faded on the map.
package xaero.map.mods.gui;

public class Waypoint {
    private final xaero.common.minimap.waypoints.Waypoint original;
    private final int x, z;
    private float alpha, destAlpha;

    public Waypoint(xaero.common.minimap.waypoints.Waypoint original, int x, int z) {
        this.original = original;
        this.x = x;
        this.z = z;
    }

    /** The minimap waypoint this wraps. */
    public Object getOriginal() { return original; }

    public int getX() { return x; }
    public int getZ() { return z; }

    public String getInitials() { return original.getInitials(); }

    public void setAlpha(float alpha) { this.alpha = alpha; }

    public void setDestAlpha(float destAlpha) { this.destAlpha = destAlpha; }
}
