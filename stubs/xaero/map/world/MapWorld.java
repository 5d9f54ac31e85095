// Stand-in for Xaero's MapWorld: the map's dimensions and the dimension it is told to show.
package xaero.map.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapWorld {
    private final Map<ResourceKey<Level>, MapDimension> dimensions = new HashMap<>();
    private ResourceKey<Level> customDimensionId;

    /** Null means "follow the player". */
    public void setCustomDimensionId(ResourceKey<Level> id) { this.customDimensionId = id; }
    public ResourceKey<Level> getCustomDimensionId() { return customDimensionId; }

    /** Null until created. */
    public MapDimension getDimension(ResourceKey<Level> id) { return dimensions.get(id); }

    public MapDimension createDimensionUnsynced(ResourceKey<Level> id) {
        return dimensions.computeIfAbsent(id, MapDimension::new);
    }
}
