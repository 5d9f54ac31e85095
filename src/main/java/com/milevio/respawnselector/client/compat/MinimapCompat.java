package com.milevio.respawnselector.client.compat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.ModList;

/**
 * Tells whether Xaero's Minimap is installed, so its classes are only touched when they exist.
 */
@OnlyIn(Dist.CLIENT)
public final class MinimapCompat {

    private MinimapCompat() {}

    /** True when the loader has Xaero's Minimap (mod id xaerominimap). */
    public static boolean isMinimapPresent() {
        // The answer comes from the loader's mod list, so it is false whenever Xaero's Minimap is
        // not installed.
        return ModList.get().isLoaded("xaerominimap");
    }
}
