// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: vertex buffers by render type.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
