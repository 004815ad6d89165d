/*
 * Every 10 ticks, a crying player may run a growth pulse that applies the fertilize effect to up
 * to a level-dependent number of blocks in a box around them. The pulse needs a positive range,
 * target count and chance from CryLogic, plus a passing random roll. It then gathers eligible
 * positions, shuffles them and tries each one until maxTargets succeed. BLOCK_COOLDOWNS maps a
 * packed block position to the tick of its last success.
 */
package cn.dalsatia.bigcry.fabric.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

/**
 * Fabric 平台的作物生长加速服务
 * 
 * <p>负责处理哭泣状态下的作物生长加速效果，包括：
 * <ul>
 *   <li>根据哭泣等级在玩家周围随机选择作物方块</li>
 *   <li>对作物应用骨粉效果加速生长</li>
 *   <li>管理作物成长冷却时间，避免重复加速</li>
 * </ul>
 * 
 * <p>作物生长加速的范围、频率和目标数量都根据哭泣等级而变化，
 * 只有处于哭泣状态的玩家才能加速作物生长。
 */
public final class BigCryFabricCropGrowthService {

    private static final Map<Long, Long> BLOCK_COOLDOWNS = new ConcurrentHashMap<>();
    private static final long BLOCK_REAPPLY_COOLDOWN_TICKS = 20L;

    private BigCryFabricCropGrowthService() {}

    public static void tick(class_3222 player, CryData data, long gameTime) {
        if (gameTime % 10L != 0L || data.getCryPhase() != CryPhase.CRYING) {
            return;
        }

        int horizontalRange = CryLogic.getCropGrowthHorizontalRange(data.getCryLevel());
        int maxTargets = CryLogic.getCropGrowthMaxTargets(data.getCryLevel());
        int chance = CryLogic.getCropGrowthChancePercent(data.getCryLevel());
        // A zero or negative value from any of the three lookups means this level has no crop
        // effect.
        if (horizontalRange <= 0 || maxTargets <= 0 || chance <= 0) {
            return;
        }

        class_3218 world = player.method_51469();
        class_5819 random = world.field_9229;
        // A roll at or above chance ends the pulse before any block is scanned.
        if (random.method_43048(100) >= chance) {
            return;
        }

        cleanupCooldowns(gameTime);

        // The box spans 2h+1 by 2v+1 by 2h+1 positions: h=4 and v=2 give 9 by 5 by 9, which is 405
        // block reads per pulse.
        List<class_2338> candidates = collectCandidates(world, player.method_24515(), horizontalRange, CryLogic.getCropGrowthVerticalRange(), gameTime);
        if (candidates.isEmpty()) {
            return;
        }

        // Without the shuffle, the first maxTargets candidates in scan order, starting at the
        // lowest dx, would always be tried first.
        Collections.shuffle(candidates, new Random(random.method_43055()));

        int affected = 0;
        // Only successes count toward maxTargets and set a cooldown, so a position that fails
        // stays eligible on the next pulse.
        for (class_2338 pos : candidates) {
            if (tryApplyBonemeal(world, pos, random)) {
                BLOCK_COOLDOWNS.put(pos.method_10063(), gameTime);
                spawnGrowthParticles(world, pos, true);
                affected++;
                if (affected >= maxTargets) {
                    return;
                }
            }
        }
    }

    private static List<class_2338> collectCandidates(class_3218 world, class_2338 center, int horizontalRange, int verticalRange, long gameTime) {
        List<class_2338> candidates = new ArrayList<>();

        for (int dx = -horizontalRange; dx <= horizontalRange; dx++) {
            for (int dy = -verticalRange; dy <= verticalRange; dy++) {
                for (int dz = -horizontalRange; dz <= horizontalRange; dz++) {
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    // With 10-tick pulses, a block grown at tick 100 is skipped at tick 110 and
                    // eligible again at tick 120.
                    Long lastTick = BLOCK_COOLDOWNS.get(pos.method_10063());
                    if (lastTick != null && gameTime - lastTick < BLOCK_REAPPLY_COOLDOWN_TICKS) {
                        continue;
                    }

                    class_2680 state = world.method_8320(pos);
                    var block = state.method_26204();
                    class_2960 blockId = getBlockId(block);
                    String path = blockId.method_12832();
                    if (!(block instanceof class_2256 fertilizable)) {
                        continue;
                    }

                    if (!fertilizable.method_9651(world, pos, state)) {
                        continue;
                    }

                    // The path filter excludes any block whose ID path contains grass or flower,
                    // even if it passes the fertilizable check. The minecraft:unknown fallback
                    // matches neither and stays eligible.
                    if (path.contains("grass")
                            || path.contains("tall_grass")
                            || path.contains("short_grass")
                            || path.endsWith("_grass")
                            || path.endsWith("_flower")
                            || path.contains("flower")) {
                        continue;
                    }

                    candidates.add(pos.method_10062());
                }
            }
        }

        return candidates;
    }

    private static boolean tryApplyBonemeal(class_3218 world, class_2338 pos, class_5819 random) {
        // The state is read again at apply time instead of reusing the one seen during collection,
        // and both fertilizable checks are repeated.
        class_2680 state = world.method_8320(pos);
        var block = state.method_26204();

        if (!(block instanceof class_2256 fertilizable)) {
            return false;
        }

        if (!fertilizable.method_9651(world, pos, state)) {
            return false;
        }

        // method_9650 takes the world random and gates each attempt. Only when it passes does
        // method_9652 run and the call count as a success.
        if (!fertilizable.method_9650(world, random, pos, state)) {
            spawnGrowthParticles(world, pos, false);
            return false;
        }

        fertilizable.method_9652(world, random, pos, state);
        return true;
    }

    private static void spawnGrowthParticles(class_3218 world, class_2338 pos, boolean success) {
        if (!success) {
            return;
        }

        // Particles are centred on the block's x and z, 0.7 above its base, with three spawned per
        // success.
        double x = pos.method_10263() + 0.5D;
        double y = pos.method_10264() + 0.7D;
        double z = pos.method_10260() + 0.5D;
        world.method_14199(class_2398.field_11211,
                x, y, z,
                3, 0.3D, 0.3D, 0.3D, 0.02D);
    }

    /**
     * 通过反射获取方块的标识符
     *
     * @param block 方块实例
     * @return 方块标识符
     */
    private static class_2960 getBlockId(class_2248 block) {
        // The registry is looked up reflectively on every call, and any
        // ReflectiveOperationException yields minecraft:unknown instead of failing the pulse.
        try {
            // 使用反射获取 BLOCK 注册表
            Class<?> registriesClass = Class.forName("net.minecraft.class_7923");
            Field blockField = registriesClass.getField("field_41175"); // BLOCK 字段
            Object blockRegistry = blockField.get(null);

            // 调用 getId 方法
            Method getIdMethod = blockRegistry.getClass().getMethod("method_10221", Object.class);
            return (class_2960) getIdMethod.invoke(blockRegistry, block);
        } catch (ReflectiveOperationException e) {
            // 如果反射失败，返回默认标识符
            return class_2960.method_60655("minecraft", "unknown");
        }
    }

    private static void cleanupCooldowns(long gameTime) {
        // Uses the same age test that collectCandidates uses to skip a position, so pruning never
        // removes a cooldown that is still active.
        BLOCK_COOLDOWNS.entrySet().removeIf(entry -> gameTime - entry.getValue() >= BLOCK_REAPPLY_COOLDOWN_TICKS);
    }
}
