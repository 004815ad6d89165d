/*
 * Turns accumulated tear progress into tear-drop items dropped at the player's feet.
 * onEmotionConsumed spends the progress stored in CryData in whole threshold steps and rolls the
 * cry level's drop chance for each step. Each successful roll spawns one item and asks the crying
 * service about a tear award.
 */
package cn.dalsatia.bigcry.neoforge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.neoforge.item.BigCryNeoForgeItems;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public final class BigCryNeoForgeTearDropService {

    private BigCryNeoForgeTearDropService() {
    }

    /**
     * The consumed amount only gates the call; the loop works on the tear progress in data.
     * Threshold 20 and progress 45 give two rolls and leave 5. A chance of 30 means nextInt(100) <
     * 30, about 30%; 100 or more always drops and 0 or less never does.
     */
    public static void onEmotionConsumed(ServerPlayer player, CryData data, int consumedEmotion) {
        if (consumedEmotion <= 0) {
            return;
        }
        int threshold = CryLogic.getTearDropThreshold();
        if (threshold <= 0) {
            return;
        }

        ServerLevel level = player.serverLevel();
        while (data.getTearProgress() >= threshold) {
            data.setTearProgress(data.getTearProgress() - threshold);
            if (level.random.nextInt(100) < CryLogic.getTearDropChancePercent(data.getCryLevel())) {
                spawnTearDrop(level, player);
                BigCryNeoForgeCryingService.tryAwardTear50(player, data);
            }
        }
    }

    private static void spawnTearDrop(ServerLevel level, ServerPlayer player) {
        // Random offset in [-0.2, 0.2) on x and z around the player.
        double offsetX = level.random.nextDouble() * 0.4D - 0.2D;
        double offsetZ = level.random.nextDouble() * 0.4D - 0.2D;
        double x = player.getX() + offsetX;
        // Never spawns below the player's own height, because the scan result can only raise it.
        double y = Math.max(player.getY(), safeSpawnY(level, Objects.requireNonNull(BlockPos.containing(x, player.getY(), player.getZ() + offsetZ))));
        double z = player.getZ() + offsetZ;

        ItemEntity entity = new ItemEntity(level, x, y + 0.1D, z, new ItemStack(Objects.requireNonNull(BigCryNeoForgeItems.TEAR_DROP.get())));
        entity.setDefaultPickUpDelay();
        // Small upward push with no sideways motion.
        entity.setDeltaMovement(0.0D, 0.05D, 0.0D);
        level.addFreshEntity(entity);
    }

    /**
     * Checks the start position and up to two blocks above it, returning the first that holds
     * fluid or has no collision shape. If all three are solid it returns the start height.
     */
    private static double safeSpawnY(ServerLevel level, BlockPos startPos) {
        BlockPos pos = startPos;
        for (int i = 0; i < 3; i++) {
            if (!level.getFluidState(Objects.requireNonNull(pos)).isEmpty()) {
                return pos.getY();
            }
            if (level.getBlockState(Objects.requireNonNull(pos)).getCollisionShape(level, Objects.requireNonNull(pos)).isEmpty()) {
                return pos.getY();
            }
            pos = Objects.requireNonNull(pos.above());
        }
        return startPos.getY();
    }
}
