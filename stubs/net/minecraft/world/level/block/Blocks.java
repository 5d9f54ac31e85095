// Stand-in for Minecraft's Blocks: the blocks that the game places by itself.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();

    private Blocks() {}
}
