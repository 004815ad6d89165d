// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block with its age property.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final int age;
    public BlockState(Block block, int age) { this.block = block; this.age = age; }
    public Block getBlock() { return block; }
    public int getAge() { return age; }
    /**
     * The collision shape is either a full cube or empty, whereas the public class asks the block
     * for its real shape.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.hasCollision ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    @Override public String toString() { return BuiltInRegistries.BLOCK.getKey(block) + (block instanceof CropBlock ? "[age=" + age + "]" : ""); }
    public Block m_60734_() { return getBlock(); }
    public VoxelShape m_60812_(BlockGetter a0, BlockPos a1) { return getCollisionShape(a0, a1); }
}
