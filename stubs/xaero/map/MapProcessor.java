// Stand-in for Xaero's MapProcessor: owns the map world.
package xaero.map;

import xaero.map.world.MapWorld;

public class MapProcessor {
    private final MapWorld mapWorld = new MapWorld();

    public MapWorld getMapWorld() { return mapWorld; }

    /** Nothing to do: the map reads its world's custom dimension each time it is drawn. */
    public void checkForWorldUpdate() {}
}
