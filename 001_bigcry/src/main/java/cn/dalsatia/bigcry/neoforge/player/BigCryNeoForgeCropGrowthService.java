/*
 * Every 10 ticks, a player in the CRYING phase gets a level-dependent percent chance to bonemeal
 * growable blocks around them. The range, target cap and chance all come from CryLogic for the
 * current cry level, and a value of zero or less for any of them disables the pass. Candidates in
 * a box around the player are collected, shuffled and bonemealed one at a time until maxTargets
 * succeed. Each success puts that position on a 20-tick cooldown in a static map. Blocks whose
 * registry path looks like grass or a flower are excluded.
 */
package cn.dalsatia.bigcry.neoforge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class BigCryNeoForgeCropGrowthService {
    /**
     * Keys are BlockPos.asLong() values with no dimension, so the same coordinates in different
     * dimensions share one cooldown. Values are the game time of the last successful bonemeal.
     */
    private static final Map<Long, Long> BLOCK_COOLDOWNS = new ConcurrentHashMap<>();
    private static final long BLOCK_REAPPLY_COOLDOWN_TICKS = 20L;

    private BigCryNeoForgeCropGrowthService() {
    }

    public static void tick(ServerPlayer player, CryData data, long gameTime) {
        if (gameTime % 10L != 0L || data.getCryPhase() != CryPhase.CRYING) {
            return;
        }
        int horizontalRange = CryLogic.getCropGrowthHorizontalRange(data.getCryLevel());
        int maxTargets = CryLogic.getCropGrowthMaxTargets(data.getCryLevel());
        int chance = CryLogic.getCropGrowthChancePercent(data.getCryLevel());
        if (horizontalRange <= 0 || maxTargets <= 0 || chance <= 0) {
            return;
        }

        ServerLevel level = player.serverLevel();
        RandomSource random = level.random;
        // nextInt(100) yields a value from 0 to 99. With a chance of 30, the pass proceeds on 0 to
        // 29, which is 30 percent of the eligible ticks.
        if (random.nextInt(100) >= chance) {
            return;
        }
        cleanupCooldowns(gameTime);

        // The scan reads (2h+1)²·(2v+1) blocks. For example, h=3 and v=1 read 7·7·3 = 147
        // positions.
        List<BlockPos> candidates = collectCandidates(level, player.blockPosition(), horizontalRange,
                CryLogic.getCropGrowthVerticalRange(), gameTime);
        if (candidates.isEmpty()) {
            return;
        }
        // Shuffling with a Random seeded from the level's RandomSource spreads the target cap over
        // the area. Without it, the low-x corner that the scan visits first would always be
        // favoured.
        Collections.shuffle(candidates, new Random(random.nextLong()));

        int affected = 0;
        for (BlockPos pos : candidates) {
            // Only successful bonemeals count toward maxTargets and set a cooldown. Failed rolls
            // are retried on a later pass.
            if (!tryApplyBonemeal(level, pos, random)) {
                continue;
            }
            BLOCK_COOLDOWNS.put(pos.asLong(), gameTime);
            spawnGrowthParticles(level, pos, true);
            affected++;
            if (affected >= maxTargets) {
                return;
            }
        }
    }

    private static List<BlockPos> collectCandidates(
            ServerLevel level,
            BlockPos center,
            int horizontalRange,
            int verticalRange,
            long gameTime) {
        List<BlockPos> candidates = new ArrayList<>();
        for (int x = -horizontalRange; x <= horizontalRange; x++) {
            for (int y = -verticalRange; y <= verticalRange; y++) {
                for (int z = -horizontalRange; z <= horizontalRange; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    // Cooled-down positions are skipped before the block is looked up, which saves
                    // the state read.
                    Long lastTick = BLOCK_COOLDOWNS.get(pos.asLong());
                    if (lastTick != null && gameTime - lastTick < BLOCK_REAPPLY_COOLDOWN_TICKS) {
                        continue;
                    }

                    BlockState state = level.getBlockState(pos);
                    Block block = state.getBlock();
                    ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
                    String path = blockId.getPath();

                    if (block instanceof BonemealableBlock bonemealable &&
                            bonemealable.isValidBonemealTarget(level, pos, state) &&
                            !isGrassOrFlower(path)) {
                        candidates.add(pos.immutable());
                    }
                }
            }
        }
        return candidates;
    }

    private static boolean isGrassOrFlower(String path) {
        // Matching is by substring of the path only, so any id containing "grass" or "flower",
        // such as grass_block or sunflower, is excluded.
        return path.contains("grass") || path.contains("tall_grass") || path.contains("short_grass") ||
               path.endsWith("_grass") || path.endsWith("_flower") || path.contains("flower");
    }

    private static boolean tryApplyBonemeal(ServerLevel level, BlockPos pos, RandomSource random) {
        // The state is re-read and re-validated because an earlier bonemeal in the same pass may
        // have changed this block since it was collected.
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock bonemealable)) {
            return false;
        }
        if (!bonemealable.isValidBonemealTarget(level, pos, state)) {
            return false;
        }
        if (!bonemealable.isBonemealSuccess(level, random, pos, state)) {
            spawnGrowthParticles(level, pos, false);
            return false;
        }
        bonemealable.performBonemeal(level, random, pos, state);
        return true;
    }

    private static void spawnGrowthParticles(ServerLevel level, BlockPos pos, boolean success) {
        // Failed attempts return at once, so only successful bonemeals emit particles.
        if (!success) {
            return;
        }
        // The particles are centred on the block horizontally and placed 0.7 above its base.
        double x = pos.getX() + 0.5D;
        double y = pos.getY() + 0.7D;
        double z = pos.getZ() + 0.5D;
        // 发送生长成功的粒子效果
        level.sendParticles(
                ParticleTypes.HAPPY_VILLAGER,
                x, y, z,
                3,
                0.3D, 0.3D, 0.3D,
                0.02D);
    }

    private static void cleanupCooldowns(long gameTime) {
        // Drops entries at least 20 ticks old, the same boundary the candidate scan uses, so
        // pruning never changes which positions are eligible.
        BLOCK_COOLDOWNS.entrySet().removeIf(entry -> gameTime - entry.getValue() >= BLOCK_REAPPLY_COOLDOWN_TICKS);
    }
}
