// Stand-in for Xaero's WorldMapSession: the world map's state for the running game.
package xaero.map;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;

public class WorldMapSession {
    private static WorldMapSession current;

    private final Minecraft minecraft;
    private final MapProcessor mapProcessor = new MapProcessor();

    private WorldMapSession(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Null unless mod id xaeroworldmap is loaded; a new Minecraft instance gets a fresh session. */
    public static WorldMapSession getCurrentSession() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || !ModList.get().isLoaded("xaeroworldmap")) return null;
        if (current == null || current.minecraft != mc) current = new WorldMapSession(mc);
        return current;
    }

    public MapProcessor getMapProcessor() { return mapProcessor; }
}
