// Stand-in for Minecraft's MultiBufferSource: only a type in the mixin's target signature.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
