/*
 * Defines the mod's four settings as a NeoForge config spec and creates the one instance whose
 * values are read at runtime. configure runs the private constructor on a fresh builder and
 * returns that instance together with the finished spec. RespawnSelector registers SPEC as the
 * common config, and other code reads live values through INSTANCE, for example
 * maxLocations.get().
 */
package com.milevio.respawnselector;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class RespawnConfig {

    public static final ModConfigSpec SPEC;
    public static final RespawnConfig INSTANCE;

    static {
        // Both fields are set together when the class loads, so INSTANCE and SPEC always describe
        // the same settings.
        Pair<RespawnConfig, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(RespawnConfig::new);
        INSTANCE = pair.getLeft();
        SPEC = pair.getRight();
    }

    public final ModConfigSpec.IntValue maxLocations;
    public final ModConfigSpec.BooleanValue showWaypointsIn3DView;
    public final ModConfigSpec.BooleanValue allowCustomSpawnpoints;
    public final ModConfigSpec.BooleanValue enableColoredBeds;

    private RespawnConfig(ModConfigSpec.Builder builder) {
        // Every setting sits in the general section; this push and the pop at the end must stay
        // paired.
        builder.comment("Respawn Selector Settings").push("general");
        
        // Default 128, and the spec holds the value within 1 to 256.
        maxLocations = builder
                .comment("Maximum number of bed spawn points saved per player (1-256).")
                .defineInRange("maxLocations", 128, 1, 256);
        
        showWaypointsIn3DView = builder
                .comment("Enables rendering the bed/spawn point markers in the player's 3D world perspective view (HUD).")
                .define("showWaypointsIn3DView", true);
                
        allowCustomSpawnpoints = builder
                .comment("Allow /addSpawnPoint command.")
                .define("allowCustomSpawnpoints", true);
        
        enableColoredBeds = builder
                .comment("Enables coloring bed names and icons in the sidebar based on their dye color.")
                .define("enableColoredBeds", true);

        builder.pop();
    }
}
