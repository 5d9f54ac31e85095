// Stand-in for Xaero's XaeroMinimapSession: the minimap's state for the running game.
package xaero.common;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;
import xaero.common.minimap.waypoints.WaypointsManager;
import xaero.common.settings.ModSettings;

public class XaeroMinimapSession {
    private static XaeroMinimapSession current;

    private final Minecraft minecraft;
    private final WaypointsManager waypointsManager = new WaypointsManager();
    private final ModSettings settings = new ModSettings();
    private final IXaeroMinimap modMain = () -> settings;

    private XaeroMinimapSession(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Null unless mod id xaerominimap is loaded; a new Minecraft instance gets a fresh session. */
    public static XaeroMinimapSession getCurrentSession() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || !ModList.get().isLoaded("xaerominimap")) return null;
        if (current == null || current.minecraft != mc) current = new XaeroMinimapSession(mc);
        return current;
    }

    public WaypointsManager getWaypointsManager() { return waypointsManager; }

    public IXaeroMinimap getModMain() { return modMain; }
}
