/*
 * Turns consumed emotion into tear-drop items by draining the CryData tear progress in
 * threshold-sized chunks. Each chunk rolls a level-dependent percent chance to drop a tear item
 * beside the player.
 */
package cn.dalsatia.bigcry.fabric.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.fabric.item.BigCryFabricItems;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class BigCryFabricTearDropService {
    private BigCryFabricTearDropService() {
    }

    public static void onEmotionConsumed(class_3222 player, CryData data, int consumedEmotion) {
        if (consumedEmotion <= 0) {
            return;
        }
        int threshold = CryLogic.getTearDropThreshold();
        if (threshold <= 0) {
            return;
        }
        class_3218 world = player.method_51469();
        // Drains every whole threshold and keeps the remainder, e.g. progress 250 with threshold
        // 100 gives two rolls and leaves 50.
        while (data.getTearProgress() >= threshold) {
            data.setTearProgress(data.getTearProgress() - threshold);
            // The roll is 0 to 99, so a chance percent p succeeds on p of 100 values, and any p of
            // 100 or more always succeeds.
            if (world.field_9229.method_43048(100) < CryLogic.getTearDropChancePercent(data.getCryLevel())) {
                spawnTearDrop(world, player);
                BigCryFabricCryingService.tryAwardTear50(player, data);
            }
        }
    }

    /**
     * Jitters x and z by up to 0.2 blocks either way; y is never below the player's own height.
     */
    private static void spawnTearDrop(class_3218 world, class_3222 player) {
        double offsetX = world.field_9229.method_43058() * 0.4D - 0.2D;
        double offsetZ = world.field_9229.method_43058() * 0.4D - 0.2D;
        double x = player.method_23317() + offsetX;
        double y = Math.max(player.method_23318(), safeSpawnY(world, class_2338.method_49637(x, player.method_23318(), player.method_23321() + offsetZ)));
        double z = player.method_23321() + offsetZ;
        class_1542 entity = new class_1542(world, x, y + 0.1D, z, new class_1799(BigCryFabricItems.TEAR_DROP));
        entity.method_6988();
        entity.method_18800(0.0D, 0.05D, 0.0D);
        world.method_8649(entity);
    }

    /**
     * Checks up to three positions going upward and returns the first that holds fluid or passes
     * the shape test; if none does, it falls back to the start height.
     */
    private static double safeSpawnY(class_3218 world, class_2338 startPos) {
        class_2338 pos = startPos;
        for (int i = 0; i < 3; i++) {
            if (!world.method_8316(pos).method_15769()) {
                return pos.method_10264();
            }
            if (world.method_8320(pos).method_26220(world, pos).method_1110()) {
                return pos.method_10264();
            }
            pos = pos.method_10084();
        }
        return startPos.method_10264();
    }
}
