// Stand-in for Xaero's SupportXaeroMinimap: the map's view of the minimap's waypoints.
package xaero.map.mods;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import xaero.common.XaeroMinimapSession;
import xaero.common.minimap.waypoints.WaypointWorld;
import xaero.common.minimap.waypoints.WaypointsManager;
import xaero.map.WorldMapSession;
import xaero.map.mods.gui.Waypoint;
import xaero.map.world.MapWorld;

public class SupportXaeroMinimap {
    private ArrayList<Waypoint> waypoints = new ArrayList<>();

    /** The list built by the last requestWaypointsRefresh; empty before any. */
    public ArrayList<Waypoint> getWaypoints() { return waypoints; }

    /** The minimap's current world, or null without a minimap session. */
    public WaypointWorld getWaypointWorld() {
        XaeroMinimapSession session = XaeroMinimapSession.getCurrentSession();
        return session == null ? null : session.getWaypointsManager().getCurrentWorld();
    }

    /**
     * Rebuilds the map waypoints from the minimap's current set. Positions are multiplied by
     * getDimensionDivision for the set's dimension, so they are in the map's dimension's blocks.
     */
    public void requestWaypointsRefresh() {
        ArrayList<Waypoint> built = new ArrayList<>();
        WaypointWorld world = getWaypointWorld();
        if (world != null) {
            WorldMapSession mapSession = WorldMapSession.getCurrentSession();
            MapWorld mapWorld = mapSession == null ? null : mapSession.getMapProcessor().getMapWorld();
            XaeroMinimapSession session = XaeroMinimapSession.getCurrentSession();
            double div = getDimensionDivision(mapWorld, null, session.getWaypointsManager(), null, world.getDimId());
            for (xaero.common.minimap.waypoints.Waypoint w : world.getCurrentSet().getList()) {
                built.add(new Waypoint(w, (int) Math.floor(w.getX() * div), (int) Math.floor(w.getZ() * div)));
            }
        }
        waypoints = built;
    }

    /** scale(dim) / scale(the map's custom dimension, else the player's); the Nether's scale is 8, others 1. */
    public double getDimensionDivision(MapWorld mapWorld, Registry<DimensionType> dimTypes, WaypointsManager waypointsManager,
                                       String serverId, ResourceKey<Level> dim) {
        ResourceKey<Level> mapDim = mapWorld == null ? null : mapWorld.getCustomDimensionId();
        Minecraft mc = Minecraft.getInstance();
        if (mapDim == null && mc != null && mc.level != null) mapDim = mc.level.dimension();
        return scale(dim) / scale(mapDim);
    }

    private static double scale(ResourceKey<Level> dim) { return dim == Level.NETHER ? 8.0 : 1.0; }
}
