/*
 * Every 20 ticks, a player in the CRYING phase draws nearby baby animals toward them and cuts a
 * level-dependent percentage off the time those babies have left to grow up. When several crying
 * players reach the same baby, only the one with the highest cry level acts on it, with ties going
 * to the lowest entity id. A static per-mob cooldown map keyed by UUID throttles growth steps.
 * applySplashGrowth shares that map, so both paths respect one cooldown, and stale entries are
 * pruned on each call.
 */
package cn.dalsatia.bigcry.neoforge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.phys.AABB;

public final class BigCryNeoForgeBabyComfortService {
    /**
     * Maps a mob's UUID to the game time of its last growth reduction. The map is static and
     * concurrent, so it is shared by all players and all levels.
     */
    private static final Map<UUID, Long> GROWTH_COOLDOWNS = new ConcurrentHashMap<>();
    private static final long GROWTH_INTERVAL_TICKS = 20L;
    private static final double ATTRACT_SPEED = 0.85D;

    private BigCryNeoForgeBabyComfortService() {
    }

    public static void tick(ServerPlayer player, CryData data, long gameTime) {
        // Runs only when gameTime is a multiple of 20 (for example 0, 20, 40) and the caller's
        // phase is CRYING.
        if (gameTime % GROWTH_INTERVAL_TICKS != 0L || data.getCryPhase() != CryPhase.CRYING) {
            return;
        }
        int range = CryLogic.getBabyAttractionRange(data.getCryLevel());
        if (range <= 0) {
            return;
        }
        cleanupCooldowns(gameTime);

        ServerLevel level = player.serverLevel();
        // The search box reaches range blocks horizontally but only 4 vertically. createSource
        // then applies a spherical distance check, so mobs in the box corners can still be
        // rejected.
        AABB area = player.getBoundingBox().inflate(range, 4.0D, range);
        for (AgeableMob mob : level.getEntitiesOfClass(AgeableMob.class, area, AgeableMob::isBaby)) {
            if (shouldSkip(mob)) {
                continue;
            }
            // Only the strongest nearby crying player attracts a given baby
            CrySource source = findBestSource(level, mob);
            // The comparison uses entity ids, so a baby whose best source is another player is
            // left for that player's tick.
            if (source == null || source.player().getId() != player.getId()) {
                continue;
            }
            comfortBaby(mob, source.player());
            applyGrowth(mob, source.level(), gameTime);
        }
    }

    /**
     * Ignores cry state and attraction and uses the fixed splash percentage. It still honours the
     * shared cooldown, so a mob reduced within the last 20 ticks by either path is skipped.
     */
    public static void applySplashGrowth(AgeableMob mob, long gameTime) {
        cleanupCooldowns(gameTime);
        applyGrowthReduction(mob, CryLogic.getSplashSadnessBabyGrowthReductionPercent(), gameTime);
    }

    private static boolean shouldSkip(AgeableMob mob) {
        if (!(mob instanceof Animal) || mob.isRemoved() || mob.hurtTime > 0) {
            return true;
        }
        // Tamed animals ordered to sit are skipped, so they are neither moved nor aged.
        return mob instanceof TamableAnimal tamable && tamable.isOrderedToSit();
    }

    private static CrySource findBestSource(ServerLevel level, AgeableMob mob) {
        return level.players().stream()
                .map(player -> createSource(player, mob))
                .filter(Objects::nonNull)
                .max(Comparator.comparingInt((CrySource source) -> source.level().ordinal())
                        .thenComparingInt(source -> -source.player().getId()))
                .orElse(null);
    }

    private static CrySource createSource(ServerPlayer player, AgeableMob mob) {
        // Reads each player's state from the state manager rather than from the caller's data, so
        // the ticking player is judged by the same rules as everyone else.
        CryData data = BigCryNeoForgePlayerStateManager.get(player.getUUID());
        if (!data.isCrying() || data.getCryPhase() != CryPhase.CRYING) {
            return null;
        }
        int range = CryLogic.getBabyAttractionRange(data.getCryLevel());
        if (range <= 0 || mob.distanceToSqr(player) > (double) range * range) {
            return null;
        }
        return new CrySource(player, data.getCryLevel());
    }

    private static void comfortBaby(AgeableMob mob, ServerPlayer player) {
        mob.getLookControl().setLookAt(player, 20.0F, 20.0F);
        // 6.25 is 2.5 squared. Within 2.5 blocks the baby stops its navigation instead of pathing
        // further toward the player.
        if (mob.distanceToSqr(player) <= 6.25D) {
            mob.getNavigation().stop();
            return;
        }
        mob.getNavigation().moveTo(player, ATTRACT_SPEED);
    }

    private static void applyGrowth(AgeableMob mob, CryLevel level, long gameTime) {
        int reductionPercent = CryLogic.getBabyGrowthReductionPercent(level);
        if (reductionPercent <= 0) {
            return;
        }
        applyGrowthReduction(mob, reductionPercent, gameTime);
    }

    private static void applyGrowthReduction(AgeableMob mob, int reductionPercent, long gameTime) {
        Long lastTick = GROWTH_COOLDOWNS.get(mob.getUUID());
        if (lastTick != null && gameTime - lastTick < GROWTH_INTERVAL_TICKS) {
            return;
        }

        // A baby's age is negative, so negating it gives the ticks left until adulthood. A mob
        // whose age is zero or positive is left alone.
        int remaining = -mob.getAge();
        if (remaining <= 0) {
            return;
        }

        // At least 1 tick is always removed, and Math.min(0, ...) caps the result at adult age.
        // For example, age -24000 at 10 percent removes 2400, giving -21600. Remaining 3 at 50
        // percent rounds 1.5 up to 2, giving -1.
        int reduction = Math.max(1, Math.round(remaining * (reductionPercent / 100.0F)));
        mob.setAge(Math.min(0, -(remaining - reduction)));
        // The cooldown is recorded only when a reduction was actually applied.
        GROWTH_COOLDOWNS.put(mob.getUUID(), gameTime);

        if (mob.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    mob.getX(),
                    mob.getEyeY(),
                    mob.getZ(),
                    5,
                    0.3D,
                    0.3D,
                    0.3D,
                    0.02D);
        }
    }

    private static void cleanupCooldowns(long gameTime) {
        // Uses the same boundary as the cooldown check, where an elapsed time of at least 20 ticks
        // counts as expired, so pruning never lets a mob through early.
        GROWTH_COOLDOWNS.entrySet().removeIf(entry -> gameTime - entry.getValue() >= GROWTH_INTERVAL_TICKS);
    }

    private record CrySource(ServerPlayer player, CryLevel level) {
    }
}
