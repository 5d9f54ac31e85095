// Stand-in for Xaero's MapDimension: one dimension of the map world.
package xaero.map.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapDimension {
    public MapDimension(ResourceKey<Level> dimId) {}
}
