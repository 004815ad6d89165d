/*
 * Every 10th game tick while the player is in the CRYING phase, rolls the cry level's chance and
 * on success bonemeals growable blocks in a box around the player, up to a number set by the
 * level. collectCandidates gathers the blocks, which are shuffled with a seed drawn from the
 * level's random and tried in turn until maxTargets succeed. A shared map of packed positions
 * stops the same block from being picked again within 20 ticks. Blocks whose registry path looks
 * like grass or a flower are left out.
 */
package cn.dalsatia.bigcry.forge.player;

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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class BigCryCropGrowthService {
    /**
     * Keys are packed BlockPos longs with no dimension, so the same coordinates in different
     * levels share one entry.
     */
    private static final Map<Long, Long> BLOCK_COOLDOWNS = new ConcurrentHashMap<>();
    private static final long BLOCK_REAPPLY_COOLDOWN_TICKS = 20L;

    private BigCryCropGrowthService() {
    }

    public static void tick(ServerPlayer player, CryData data, long gameTime) {
        if (gameTime % 10L != 0L) {
            return;
        }

        if (data.getCryPhase() != CryPhase.CRYING) {
            return;
        }

        int horizontalRange = CryLogic.getCropGrowthHorizontalRange(data.getCryLevel());
        int maxTargets = CryLogic.getCropGrowthMaxTargets(data.getCryLevel());
        int chance = CryLogic.getCropGrowthChancePercent(data.getCryLevel());
        if (horizontalRange <= 0 || maxTargets <= 0 || chance <= 0) {
            return;
        }

        ServerLevel level = player.m_284548_();
        RandomSource random = level.f_46441_;
        // A percentage roll: the higher the level's chance, the more often the scan goes ahead.
        // Failing the roll returns before the cleanup and the scan.
        if (random.m_188503_(100) >= chance) {
            return;
        }

        cleanupCooldowns(gameTime);

        List<BlockPos> candidates = collectCandidates(level, player.m_20183_(), horizontalRange, CryLogic.getCropGrowthVerticalRange(), gameTime);
        if (candidates.isEmpty()) {
            return;
        }

        // Shuffling means that when more blocks could grow than maxTargets allows, the ones picked
        // are not always the first in x, y, z scan order.
        Collections.shuffle(candidates, new Random(random.m_188505_()));
        int affected = 0;
        for (BlockPos pos : candidates) {
            // Only successful applications count toward maxTargets and start a block's cooldown,
            // so a block that fails stays eligible next cycle.
            if (tryApplyBonemeal(level, pos, random)) {
                BLOCK_COOLDOWNS.put(pos.m_121878_(), gameTime);
                spawnGrowthParticles(level, pos, true);
                if (++affected >= maxTargets) {
                    return;
                }
            }
        }
    }

    /**
     * Only the path is tested, not the namespace. Any path containing "grass" or "flower" matches,
     * so grass_block and sunflower are excluded too.
     */
    private static boolean isGrassOrFlower(String path) {
        return path.contains("grass")
            || path.contains("tall_grass")
            || path.contains("short_grass")
            || path.endsWith("_grass")
            || path.endsWith("_flower")
            || path.contains("flower");
    }

    /**
     * Scans a (2h+1) × (2v+1) × (2h+1) box. For example, h=4 and v=1 gives 9 × 3 × 9 = 243
     * positions each time the roll succeeds. Positions still cooling down are skipped before their
     * block state is read.
     */
    private static List<BlockPos> collectCandidates(ServerLevel level, BlockPos center, int horizontalRange, int verticalRange, long gameTime) {
        List<BlockPos> candidates = new ArrayList<>();
        for (int x = -horizontalRange; x <= horizontalRange; x++) {
            for (int y = -verticalRange; y <= verticalRange; y++) {
                for (int z = -horizontalRange; z <= horizontalRange; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    Long lastTick = BLOCK_COOLDOWNS.get(pos.m_121878_());
                    if (lastTick != null && gameTime - lastTick < BLOCK_REAPPLY_COOLDOWN_TICKS) {
                        continue;
                    }

                    BlockState state = level.m_8055_(pos);
                    Block block = state.m_60734_();
                    ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(block);
                    if (blockId == null) {
                        continue;
                    }

                    String path = blockId.m_135815_();
                    if (block instanceof BonemealableBlock bonemealable
                        && bonemealable.m_7370_(level, pos, state, false)
                        && !isGrassOrFlower(path)) {
                        candidates.add(pos.m_7949_());
                    }
                }
            }
        }
        return candidates;
    }

    /**
     * Re-reads the block state instead of trusting the scan, then checks two conditions before
     * applying. A failed m_214167_ check returns false, and the particle call made there draws
     * nothing because spawnGrowthParticles ignores false.
     */
    private static boolean tryApplyBonemeal(ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof BonemealableBlock bonemealable)) {
            return false;
        }
        if (!bonemealable.m_7370_(level, pos, state, false)) {
            return false;
        }
        if (!bonemealable.m_214167_(level, random, pos, state)) {
            spawnGrowthParticles(level, pos, false);
            return false;
        }

        bonemealable.m_214148_(level, random, pos, state);
        return true;
    }

    /**
     * Draws particles only for a success, centred at 0.5 across and 0.7 up within the block.
     */
    private static void spawnGrowthParticles(ServerLevel level, BlockPos pos, boolean success) {
        if (!success) {
            return;
        }

        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_() + 0.7D;
        double z = pos.m_123343_() + 0.5D;
        level.m_8767_(ParticleTypes.f_123748_, x, y, z, 3, 0.3D, 0.3D, 0.3D, 0.02D);
    }

    /**
     * Same pruning as the check in collectCandidates. It only bounds the map's size and changes no
     * result.
     */
    private static void cleanupCooldowns(long gameTime) {
        BLOCK_COOLDOWNS.entrySet().removeIf(entry -> gameTime - entry.getValue() >= BLOCK_REAPPLY_COOLDOWN_TICKS);
    }
}
