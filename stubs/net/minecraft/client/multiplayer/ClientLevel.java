// Stand-in for Minecraft's ClientLevel: the client's view of the server level of its dimension.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reads blocks and chunks straight from the server level here. Minecraft's ClientLevel keeps its
 * own copy, which it receives over the network.
 */
public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) { this.source = source; }

    @Override
    public ResourceKey<Level> dimension() { return source.dimension(); }

    @Override
    public boolean isClientSide() { return true; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return source.getBlockState(pos); }

    @Override
    public boolean hasChunkAt(BlockPos pos) { return source.hasChunkAt(pos); }

    @Override
    public BlockPos getSharedSpawnPos() { return source.getSharedSpawnPos(); }
}
