// Stand-in for Minecraft's Registry: only a type in the mixin's target signature.
package net.minecraft.core;

public interface Registry<T> {
}
