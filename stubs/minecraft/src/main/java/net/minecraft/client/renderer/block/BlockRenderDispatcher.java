// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockRenderDispatcher.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
}
