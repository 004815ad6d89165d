// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this, 0);
    public final boolean hasCollision;
    public Block(boolean hasCollision) { this.hasCollision = hasCollision; }
    public BlockState defaultBlockState() { return defaultState; }
}
