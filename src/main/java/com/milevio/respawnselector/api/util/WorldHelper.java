/*
 * Converts between dimension keys and the int codes stored in SpawnPoint: -1 is the Nether, 1 the
 * End and 0 the Overworld.
 */
package com.milevio.respawnselector.api.util;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class WorldHelper {
    private WorldHelper() {
    }

    public static ResourceKey<Level> dimensionToKey(int dim) {
        return switch (dim) {
            case -1 -> Level.NETHER;
            case 1 -> Level.END;
            // Any other code maps to the overworld.
            default -> Level.OVERWORLD;
        };
    }

    public static int keyToDimension(ResourceKey<Level> key) {
        if (key.equals(Level.NETHER)) return -1;
        if (key.equals(Level.END)) return 1;
        // Any other key, such as a modded dimension, becomes 0 and so reads back as the overworld.
        return 0;
    }

}
