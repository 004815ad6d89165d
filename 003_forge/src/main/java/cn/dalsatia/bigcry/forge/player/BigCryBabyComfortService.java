/*
 * Every 20th game tick while a player is in the CRYING phase, draws nearby baby animals toward the
 * crier and shortens their time to adulthood. For each baby near the player, findBestSource looks
 * at every player in the level and picks the one with the highest cry level, with ties going to
 * the lowest entity id. Only that player's own tick acts on the baby, so a baby near two criers is
 * handled by one of them per cycle. Growth cuts share a per-mob cooldown map with
 * applySplashGrowth.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.Comparator;
import java.util.List;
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
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.phys.AABB;

public final class BigCryBabyComfortService {
    /**
     * Maps a mob's UUID to the game time of its last growth cut. The map is static and concurrent,
     * so it is shared by every level and by both entry points.
     */
    private static final Map<UUID, Long> GROWTH_COOLDOWNS = new ConcurrentHashMap<>();
    private static final long GROWTH_INTERVAL_TICKS = 20L;
    private static final double ATTRACT_SPEED = 0.85D;

    private BigCryBabyComfortService() {
    }

    public static void tick(ServerPlayer player, CryData data, long gameTime) {
        if (gameTime % 20L != 0L || data.getCryPhase() != CryPhase.CRYING) {
            return;
        }

        int range = CryLogic.getBabyAttractionRange(data.getCryLevel());
        if (range <= 0) {
            return;
        }

        cleanupCooldowns(gameTime);

        ServerLevel level = player.m_284548_();
        // The box extends range blocks sideways and 4 blocks up and down from the player's
        // bounding box. createSource then applies a spherical range test, so mobs in the box's
        // corners can still drop out.
        AABB area = Objects.requireNonNull(player.m_20191_().m_82377_(range, 4.0D, range));
        List<AgeableMob> babies = level.m_6443_(AgeableMob.class, area, AgeableMob::m_6162_);
        for (AgeableMob mob : babies) {
            if (shouldSkip(mob)) {
                continue;
            }

            // For example, with range 8 a baby offset by (8, 0, 8) lies in the box, but its
            // squared distance of 128 is over 64, so createSource rejects this player.
            CrySource source = findBestSource(level, mob);
            // Entity ids are compared so that only the winning player's tick acts on this mob, and
            // other criers skip it.
            if (source == null || source.player().m_19879_() != player.m_19879_()) {
                continue;
            }

            comfortBaby(mob, source.player());
            applyGrowth(mob, source.level(), gameTime);
        }
    }

    public static void applySplashGrowth(AgeableMob mob, long gameTime) {
        cleanupCooldowns(gameTime);
        applyGrowthReduction(mob, CryLogic.getSplashSadnessBabyGrowthReductionPercent(), gameTime);
    }

    /**
     * Only Animals that are not AbstractVillager go on. A mob is also skipped when m_213877_ is
     * true or f_20916_ is positive, and a TamableAnimal is skipped when m_21827_ is true.
     */
    private static boolean shouldSkip(AgeableMob mob) {
        if (!(mob instanceof Animal) || mob instanceof AbstractVillager || mob.m_213877_() || mob.f_20916_ > 0) {
            return true;
        }
        return mob instanceof TamableAnimal tameable && tameable.m_21827_();
    }

    /**
     * Returns null when no player qualifies. The max orders by cry-level ordinal and then by
     * negated entity id, so on equal levels the smaller id wins.
     */
    private static CrySource findBestSource(ServerLevel level, AgeableMob mob) {
        return level.m_6907_().stream()
            .filter(ServerPlayer.class::isInstance)
            .map(ServerPlayer.class::cast)
            .map(player -> createSource(player, mob))
            .filter(Objects::nonNull)
            .max(Comparator.comparingInt((CrySource source) -> source.level().ordinal())
                .thenComparingInt(source -> -source.player().m_19879_()))
            .orElse(null);
    }

    /**
     * Gives null when the player has no crying capability, is not both crying and in the CRYING
     * phase, or is farther than the level's range measured as squared distance.
     */
    private static CrySource createSource(ServerPlayer player, AgeableMob mob) {
        return player.getCapability(CryingStateProvider.CAPABILITY)
            .map(state -> {
                CryData data = state.getData();
                if (!data.isCrying() || data.getCryPhase() != CryPhase.CRYING) {
                    return null;
                }

                int range = CryLogic.getBabyAttractionRange(data.getCryLevel());
                if (range <= 0 || mob.m_20280_(player) > (double) range * range) {
                    return null;
                }

                return new CrySource(player, data.getCryLevel());
            })
            .orElse(null);
    }

    /**
     * The look-at is always set. Within 2.5 blocks (squared 6.25) the navigation's m_26573_ is
     * called and no new path is set; farther out the mob paths to the player at ATTRACT_SPEED.
     */
    private static void comfortBaby(AgeableMob mob, ServerPlayer player) {
        mob.m_21563_().m_24960_(Objects.requireNonNull(player), 20.0F, 20.0F);
        if (mob.m_20280_(Objects.requireNonNull(player)) <= 2.5D * 2.5D) {
            mob.m_21573_().m_26573_();
            return;
        }

        mob.m_21573_().m_5624_(Objects.requireNonNull(player), ATTRACT_SPEED);
    }

    private static void applyGrowth(AgeableMob mob, CryLevel level, long gameTime) {
        int reductionPercent = CryLogic.getBabyGrowthReductionPercent(level);
        if (reductionPercent <= 0) {
            return;
        }
        applyGrowthReduction(mob, reductionPercent, gameTime);
    }

    /**
     * Allows at most one cut per mob every 20 ticks, whichever caller makes it. The age is stored
     * negated. For example, 24000 ticks remaining at 10% gives a cut of 2400 and a new age of
     * -21600. With 5 remaining at 1%, round(0.05) is 0, so Math.max forces a cut of 1 and the age
     * becomes -4. Math.min keeps the result at or below 0.
     */
    private static void applyGrowthReduction(AgeableMob mob, int reductionPercent, long gameTime) {
        Long lastTick = GROWTH_COOLDOWNS.get(mob.m_20148_());
        if (lastTick != null && gameTime - lastTick < GROWTH_INTERVAL_TICKS) {
            return;
        }

        int remainingAge = -mob.m_146764_();
        if (remainingAge <= 0) {
            return;
        }

        int reduction = Math.max(1, Math.round(remainingAge * (reductionPercent / 100.0F)));
        mob.m_146762_(Math.min(0, -(remainingAge - reduction)));
        GROWTH_COOLDOWNS.put(mob.m_20148_(), gameTime);
        if (mob.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123748_, mob.m_20185_(), mob.m_20188_(), mob.m_20189_(), 5, 0.3D, 0.3D, 0.3D, 0.02D);
        }
    }

    /**
     * Removes exactly the entries that the cooldown check would already ignore, so this only keeps
     * the map from growing.
     */
    private static void cleanupCooldowns(long gameTime) {
        GROWTH_COOLDOWNS.entrySet().removeIf(entry -> gameTime - entry.getValue() >= GROWTH_INTERVAL_TICKS);
    }

    private record CrySource(ServerPlayer player, CryLevel level) {
    }
}
