// Stand-in for Xaero's MapWorld: the map's dimensions and the dimension it is told to show.
package xaero.map.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapWorld {
    private final Map<ResourceKey<Level>, MapDimension> dimensions = new HashMap<>();
    private ResourceKey<Level> customDimensionId;
    private ResourceKey<Level> currentDimensionId;

    /** Null means "follow the player". */
    public void setCustomDimensionId(ResourceKey<Level> id) { this.customDimensionId = id; }
    public ResourceKey<Level> getCustomDimensionId() { return customDimensionId; }

    /** Set by MapProcessor.checkForWorldUpdate; null before the first check. */
    public ResourceKey<Level> getCurrentDimensionId() { return currentDimensionId; }
    public void setCurrentDimensionId(ResourceKey<Level> id) { this.currentDimensionId = id; }

    /** Null until created. */
    public MapDimension getDimension(ResourceKey<Level> id) { return dimensions.get(id); }

    public MapDimension createDimensionUnsynced(ResourceKey<Level> id) {
        return dimensions.computeIfAbsent(id, MapDimension::new);
    }
}
