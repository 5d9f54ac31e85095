// Stand-in for Minecraft's ServerLevel: a dimension's blocks, its loaded chunks and its spawn.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    private BlockPos spawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    private static long chunkKey(BlockPos pos) {
        return ((long) (pos.getX() >> 4) << 32) | ((pos.getZ() >> 4) & 0xFFFFFFFFL);
    }

    @Override
    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public boolean isClientSide() { return false; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Only stored here. Minecraft's setBlockAndUpdate also updates neighbouring blocks and
        // notifies clients.
        blocks.put(pos, state);
        return true;
    }

    @Override
    public boolean hasChunkAt(BlockPos pos) { return !unloadedChunks.contains(chunkKey(pos)); }

    /** Unloads (or loads again) the chunk that holds the position. */
    public void setChunkLoaded(BlockPos pos, boolean loaded) {
        if (loaded) unloadedChunks.remove(chunkKey(pos));
        else unloadedChunks.add(chunkKey(pos));
    }

    @Override
    public BlockPos getSharedSpawnPos() { return spawnPos; }

    /**
     * The angle is ignored here. Minecraft keeps the spawn angle as well.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) { this.spawnPos = pos; }
}
