// Stand-in for Xaero's SupportMods: the map's links to other mods.
package xaero.map.mods;

import net.neoforged.fml.ModList;

public class SupportMods {
    public static final SupportXaeroMinimap xaeroMinimap = new SupportXaeroMinimap();

    /** True when mod id xaerominimap is loaded. */
    public static boolean minimap() { return ModList.get().isLoaded("xaerominimap"); }
}
