/*
 * On each cry pulse, a crying player draws nearby babies and cuts their remaining growth.
 * applySplashGrowth applies the same cut to one baby at a fixed percent. tick acts only on game
 * times divisible by 20 and only in the CRYING phase. For every candidate baby it picks one
 * winning source among all players in the world, so where crying players overlap, only the
 * winner's tick acts on that baby. GROWTH_COOLDOWNS is shared by both entry points and maps a mob
 * UUID to the tick of its last reduction.
 */
package cn.dalsatia.bigcry.fabric.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1296;
import net.minecraft.class_1321;
import net.minecraft.class_1429;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Fabric 平台的婴儿安抚服务
 * 
 * <p>负责处理哭泣状态下的婴儿安抚效果，包括：
 * <ul>
 *   <li>吸引附近的婴儿向玩家移动</li>
 *   <li>加速婴儿成长</li>
 *   <li>处理悲伤药水带来的成长减少</li>
 * </ul>
 * 
 * <p>婴儿的吸引范围和成长加速效果根据哭泣等级而变化，
 * 只有处于哭泣状态的玩家才能吸引和安抚婴儿。
 */
public final class BigCryFabricBabyComfortService {

    private static final Map<UUID, Long> GROWTH_COOLDOWNS = new ConcurrentHashMap<>();
    private static final long GROWTH_INTERVAL_TICKS = 20L;
    private static final double ATTRACT_SPEED = 0.85D;

    private BigCryFabricBabyComfortService() {}

    public static void tick(class_3222 player, CryData data, long gameTime) {
        if (gameTime % GROWTH_INTERVAL_TICKS != 0L || data.getCryPhase() != CryPhase.CRYING) {
            return;
        }

        int range = CryLogic.getBabyAttractionRange(data.getCryLevel());
        if (range <= 0) {
            return;
        }

        cleanupCooldowns(gameTime);

        class_3218 world = player.method_51469();
        // The search box extends range horizontally but a fixed 4 vertically. A mob in a box
        // corner can still be rejected later, because createSource tests squared distance against
        // range*range.
        class_238 area = player.method_5829().method_1009(range, 4.0D, range);

        for (class_1296 mob : world.method_8390(
                class_1296.class,
                area,
                class_1296::method_6109)) {
            if (shouldSkip(mob)) {
                continue;
            }

            CrySource source = findBestSource(world, mob);
            // The best source is compared by entity ID, so only the winning player's own tick
            // comforts and grows this baby.
            if (source == null || source.player().method_5628() != player.method_5628()) {
                continue;
            }

            comfortBaby(mob, source.player());
            applyGrowth(mob, source.level(), gameTime);
        }
    }

    public static void applySplashGrowth(class_1296 baby, long gameTime) {
        cleanupCooldowns(gameTime);
        applyGrowthReduction(baby, CryLogic.getSplashSadnessBabyGrowthReductionPercent(), gameTime);
    }

    private static boolean shouldSkip(class_1296 mob) {
        return !(mob instanceof class_1429)
                || mob.method_31481()
                || mob.field_6235 > 0
                || (mob instanceof class_1321 tameableEntity && tameableEntity.method_6172());
    }

    /**
     * Picks the crying player with the highest CryLevel ordinal. On a tie, the negated entity ID
     * makes the lowest ID win: IDs 12 and 30 give -12 over -30, so player 12 wins. Returns null
     * when no player qualifies.
     */
    private static CrySource findBestSource(class_3218 world, class_1296 mob) {
        return world.method_18456().stream()
                .map(player -> createSource(player, mob))
                .filter(java.util.Objects::nonNull)
                .max(Comparator
                        .comparingInt((CrySource source) -> source.level().ordinal())
                        .thenComparingInt(source -> -source.player().method_5628()))
                .orElse(null);
    }

    private static CrySource createSource(class_3222 player, class_1296 mob) {
        CryData data = BigCryFabricPlayerStateManager.get(player.method_5667());
        if (!data.isCrying() || data.getCryPhase() != CryPhase.CRYING) {
            return null;
        }

        int range = CryLogic.getBabyAttractionRange(data.getCryLevel());
        // A range of 8 gives a limit of 64, so a mob at squared distance 81 is rejected even
        // though the box query returned it.
        if (range <= 0 || mob.method_5858(player) > (double) range * range) {
            return null;
        }

        return new CrySource(player, data.getCryLevel());
    }

    private static void comfortBaby(class_1296 mob, class_3222 player) {
        mob.method_5988().method_6226(player, 20.0F, 20.0F);
        // 6.25 is 2.5 squared. Inside it, method_6340 is called on the mob's method_5942 object;
        // otherwise method_6335 is called toward the player at ATTRACT_SPEED.
        if (mob.method_5858(player) <= 6.25D) {
            mob.method_5942().method_6340();
        } else {
            mob.method_5942().method_6335(player, ATTRACT_SPEED);
        }
    }

    private static void applyGrowth(class_1296 mob, CryLevel level, long gameTime) {
        int reductionPercent = CryLogic.getBabyGrowthReductionPercent(level);
        if (reductionPercent <= 0) {
            return;
        }

        applyGrowthReduction(mob, reductionPercent, gameTime);
    }

    private static void applyGrowthReduction(class_1296 mob, int reductionPercent, long gameTime) {
        Long lastTick = GROWTH_COOLDOWNS.get(mob.method_5667());
        // The cooldown blocks a second reduction within 20 ticks, for example a splash hitting a
        // baby that a cry pulse has just reduced.
        if (lastTick != null && gameTime - lastTick < GROWTH_INTERVAL_TICKS) {
            return;
        }

        // method_5618 is negated to get the remaining amount, and a result of zero or below means
        // there is nothing left to cut.
        int remaining = -mob.method_5618();
        if (remaining <= 0) {
            return;
        }

        // The cut is rounded with a floor of 1. Remaining 24000 at 10 percent gives 2400 and a new
        // value of -21600. Remaining 5 at 10 percent rounds 0.5 up to 1 and gives -4. The min with
        // 0 keeps the stored value from going positive.
        int reduction = Math.max(1, Math.round(remaining * (reductionPercent / 100.0F)));
        mob.method_5614(Math.min(0, -(remaining - reduction)));
        GROWTH_COOLDOWNS.put(mob.method_5667(), gameTime);

        if (mob.method_37908() instanceof class_3218 serverWorld) {
            serverWorld.method_14199(class_2398.field_11211,
                    mob.method_23317(), mob.method_23320(), mob.method_23321(),
                    5, 0.3D, 0.3D, 0.3D, 0.02D);
        }
    }

    private static void cleanupCooldowns(long gameTime) {
        // Removes entries at least one interval old: a mob reduced at tick 100 is dropped at tick
        // 120.
        GROWTH_COOLDOWNS.entrySet().removeIf(entry -> gameTime - entry.getValue() >= GROWTH_INTERVAL_TICKS);
    }

    private record CrySource(class_3222 player, CryLevel level) { }
}
