/*
 * Turns tear progress stored in CryData into tear drop items. Each full threshold's worth is
 * consumed, and each gets one percent roll against a chance that depends on the cry level. A
 * successful roll spawns the item near the player's feet and checks a tear-count award.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.forge.item.BigCryItems;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public final class BigCryTearDropService {
    private BigCryTearDropService() {
    }

    /**
     * `consumedEmotion` only gates the call. The progress consumed here is whatever CryData
     * already holds.
     */
    public static void onEmotionConsumed(ServerPlayer player, CryData data, int consumedEmotion) {
        if (consumedEmotion <= 0) {
            return;
        }

        int threshold = CryLogic.getTearDropThreshold();
        if (threshold <= 0) {
            return;
        }

        ServerLevel level = player.m_284548_();
        // Consumes one threshold per roll. Example: progress 250 with threshold 100 gives two
        // rolls and leaves 50.
        while (data.getTearProgress() >= threshold) {
            data.setTearProgress(data.getTearProgress() - threshold);
            // The roll is 0–99 against the chance. A chance of 30 succeeds on 30 of the 100
            // values, and a chance of 0 or less never succeeds.
            if (level.f_46441_.m_188503_(100) < CryLogic.getTearDropChancePercent(data.getCryLevel())) {
                spawnTearDrop(level, player);
                CryingStateService.tryAwardTear50(player, data);
            }
        }
    }

    private static void spawnTearDrop(ServerLevel level, ServerPlayer player) {
        // Each offset falls in [-0.2, 0.2), keeping the drop within 0.2 of the player on X and Z.
        double offsetX = level.f_46441_.m_188500_() * 0.4 - 0.2;
        double offsetZ = level.f_46441_.m_188500_() * 0.4 - 0.2;
        double x = player.m_20185_() + offsetX;
        // The spawn height is never below the player's own y, even when safeSpawnY returns a lower
        // value.
        double y = Math.max(player.m_20186_(), safeSpawnY(level, Objects.requireNonNull(BlockPos.m_274561_(x, player.m_20186_(), player.m_20189_() + offsetZ))));
        double z = player.m_20189_() + offsetZ;
        ItemEntity entity = new ItemEntity(
                level,
                x,
                y + 0.1,
                z,
                new ItemStack(Objects.requireNonNull(BigCryItems.TEAR_DROP.get()))
        );
        entity.m_32060_();
        entity.m_20334_(0.0, 0.05, 0.0);
        level.m_7967_(entity);
    }

    /**
     * Walks up at most three positions from the start and returns the y of the first one that
     * meets either check. If none does, it returns the starting y.
     */
    private static double safeSpawnY(ServerLevel level, BlockPos startPos) {
        BlockPos pos = startPos;
        for (int i = 0; i < 3; i++) {
            if (!level.m_6425_(Objects.requireNonNull(pos)).m_76178_()) {
                return pos.m_123342_();
            }
            if (level.m_8055_(Objects.requireNonNull(pos)).m_60812_(level, Objects.requireNonNull(pos)).m_83281_()) {
                return pos.m_123342_();
            }
            pos = Objects.requireNonNull(pos.m_7494_());
        }
        return startPos.m_123342_();
    }
}
