// Stand-in for Xaero's WaypointWorld: the waypoints of one dimension of a world.
package xaero.common.minimap.waypoints;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class WaypointWorld {
    private final WaypointWorldContainer container;
    private final ResourceKey<Level> dimId;
    private final WaypointSet currentSet = new WaypointSet("gui.xaero_default");

    public WaypointWorld(WaypointWorldContainer container, ResourceKey<Level> dimId) {
        this.container = container;
        this.dimId = dimId;
    }

    public WaypointWorldContainer getContainer() { return container; }

    public ResourceKey<Level> getDimId() { return dimId; }

    public WaypointSet getCurrentSet() { return currentSet; }
}
