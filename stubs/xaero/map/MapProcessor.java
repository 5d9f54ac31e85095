// Stand-in for Xaero's MapProcessor: owns the map world and follows dimension changes.
package xaero.map;

import net.minecraft.client.Minecraft;
import xaero.map.world.MapWorld;

public class MapProcessor {
    private final MapWorld mapWorld = new MapWorld();

    public MapWorld getMapWorld() { return mapWorld; }

    /** Moves the map to its custom dimension, or to the player's dimension when none is set. */
    public void checkForWorldUpdate() {
        Minecraft mc = Minecraft.getInstance();
        mapWorld.setCurrentDimensionId(mapWorld.getCustomDimensionId() != null ? mapWorld.getCustomDimensionId()
                : mc != null && mc.level != null ? mc.level.dimension() : null);
    }
}
