/*
 * Builds the server-side list of spawn points a player can pick from. The overworld's shared spawn
 * always comes first, followed by the stored beds that PlayerBedData returns. bedStillExists is
 * the test PlayerBedData receives for deciding whether each stored bed is still valid.
 */
package com.milevio.respawnselector.net;

import com.milevio.respawnselector.api.util.SpawnPoint;
import com.milevio.respawnselector.api.util.WorldHelper;
import com.milevio.respawnselector.data.PlayerBedData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

public final class SpawnListBuilder {

    private SpawnListBuilder() {}

    /**
     * Returns false if the bed's dimension isn't loaded on the server or the block is no longer a
     * bed. The stored position must be the head half, so a bed stored at its foot reads as gone.
     */
    public static boolean bedStillExists(ServerPlayer player, BlockPos pos, int bedDim) {
        ServerLevel world = player.getServer().getLevel(WorldHelper.dimensionToKey(bedDim));
        if (world == null) return false;
        // Unloaded chunks can't be checked, so the bed is kept
        if (!world.hasChunkAt(pos)) return true;

        BlockState state = world.getBlockState(pos);
        if (!(state.getBlock() instanceof BedBlock)) return false;

        return state.getValue(BedBlock.PART) == BedPart.HEAD;
    }

    public static List<SpawnPoint> buildList(ServerPlayer player) {
        List<SpawnPoint> result = new ArrayList<>();

        // World spawn is always index 0 with dimension value 0, so bed n in the returned beds ends
        // up at index n + 1 of this list.
        ServerLevel overworld = player.getServer().overworld();
        BlockPos ws = overworld.getSharedSpawnPos();
        String wsName = PlayerBedData.getWorldSpawnName(player);
        result.add(new SpawnPoint(ws, 0, wsName, true));

        // PlayerBedData applies this predicate to each stored bed, and the result is appended
        // after the world spawn.
        List<SpawnPoint> beds = PlayerBedData.getBedsAfterCleanup(player,
                (pos, dim) -> bedStillExists(player, pos, dim));

        result.addAll(beds);
        return result;
    }
}
