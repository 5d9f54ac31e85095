// Stand-in for Minecraft's DimensionType: only a type in the mixin's target signature.
package net.minecraft.world.level.dimension;

public class DimensionType {
}
