// Stand-in for Xaero's WaypointsManager: the waypoint world of the player's dimension.
package xaero.common.minimap.waypoints;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class WaypointsManager {
    private final WaypointWorldContainer container = new WaypointWorldContainer("Singleplayer_New World");
    private final Map<ResourceKey<Level>, WaypointWorld> worlds = new HashMap<>();
    private String customWorldId;

    /** The world of Minecraft.getInstance().level's dimension, made on first use; null without a level. */
    public WaypointWorld getCurrentWorld() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null) return null;
        return worlds.computeIfAbsent(mc.level.dimension(), k -> new WaypointWorld(container, k));
    }

    public void setCustomWorldID(String id) { this.customWorldId = id; }
}
