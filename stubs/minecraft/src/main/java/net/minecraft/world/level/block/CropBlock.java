// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock: a crop with age 0..7 that bone meal grows by 2..5.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class CropBlock extends Block implements BonemealableBlock {
    public static final int MAX_AGE = 7;
    public CropBlock() { super(false); }
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return state.getAge() < MAX_AGE; }
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        level.setBlock(pos, new BlockState(this, Math.min(MAX_AGE, state.getAge() + 2 + random.nextInt(4))), 2);
    }
}
