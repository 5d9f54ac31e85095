// Stand-in for Xaero's WaypointColor: the 16 waypoint colours in chat-format order.
package xaero.hud.minimap.waypoint;

public enum WaypointColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, PURPLE, YELLOW, WHITE;

    /** The chat format character, "0" to "f". */
    public String getFormat() { return Integer.toHexString(ordinal()); }
}
