// Stand-in for Minecraft's Level: blocks by position in one dimension.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Leaves getBlockState and hasChunkAt abstract for a subclass to supply, unlike Minecraft's Level,
 * which implements both.
 */
public abstract class Level {
    private static final ResourceLocation DIMENSION = ResourceLocation.withDefaultNamespace("dimension");
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public abstract ResourceKey<Level> dimension();

    public abstract boolean isClientSide();

    public abstract BlockState getBlockState(BlockPos pos);

    /** False only for a chunk that the host has unloaded. */
    public abstract boolean hasChunkAt(BlockPos pos);

    public abstract BlockPos getSharedSpawnPos();
}
