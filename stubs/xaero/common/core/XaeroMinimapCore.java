// Stand-in for Xaero's XaeroMinimapCore: the hook that marks where the player died.
package xaero.common.core;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import xaero.common.XaeroMinimapSession;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.common.minimap.waypoints.WaypointWorld;
import xaero.hud.minimap.waypoint.WaypointColor;

public class XaeroMinimapCore {

    /** Adds a death waypoint at the player's block to the current set, when a session and world exist. */
    public static void beforeRespawn(Player player) {
        XaeroMinimapSession session = XaeroMinimapSession.getCurrentSession();
        if (session == null || player == null) return;
        WaypointWorld world = session.getWaypointsManager().getCurrentWorld();
        if (world == null) return;
        BlockPos p = player.blockPosition();
        world.getCurrentSet().add(new Waypoint(p.getX(), p.getY(), p.getZ(), "gui.xaero_deathpoint", "D", WaypointColor.BLACK));
    }
}
