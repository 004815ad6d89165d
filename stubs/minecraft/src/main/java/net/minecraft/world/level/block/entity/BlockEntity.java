// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity: data and ticking attached to a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * setChanged has an empty body here, while in the public class it marks the chunk as needing save
 * and updates comparators.
 */
public abstract class BlockEntity implements net.minecraftforge.common.capabilities.ICapabilityProvider {
    protected final BlockPos worldPosition;
    protected BlockEntity(BlockPos pos, BlockState state) { this.worldPosition = pos; }
    public BlockPos getBlockPos() { return worldPosition; }
    public void setChanged() {}
    public void tick() {}
    public void m_6596_() { setChanged(); }
}
