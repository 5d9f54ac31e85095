// Stand-in for NeoForge's PlayerSetSpawnEvent: posted when a player's respawn point is set.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Discards spawnLevel, unlike NeoForge, whose event returns it from getSpawnLevel.
 */
public class PlayerSetSpawnEvent extends PlayerEvent implements ICancellableEvent {
    private final BlockPos newSpawn;
    private final boolean forced;

    public PlayerSetSpawnEvent(Player player, ResourceKey<Level> spawnLevel, BlockPos newSpawn, boolean forced) {
        super(player);
        this.newSpawn = newSpawn;
        this.forced = forced;
    }

    public BlockPos getNewSpawn() { return newSpawn; }

    public boolean isForced() { return forced; }
}
