/*
 * During the CRYING phase, on game ticks that divide evenly by a per-level interval, nearby rare
 * animals are drawn toward the player and marked with particles. Each attracted species is
 * recorded in a per-player session tied to the current cry sequence. A session is created by
 * beginCrySession, removed by onCryStopped, and replaced in tick when its sequence no longer
 * matches. When a session first holds five distinct species, the advancement is awarded.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Ocelot;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.phys.AABB;

public final class BigCryRareAnimalService {
    private static final double MOVE_SPEED = 0.75;
    private static final int DISNEY_PRINCESS_REQUIRED_TYPES = 5;
    private static final ResourceLocation DISNEY_PRINCESS_ADVANCEMENT = new ResourceLocation("big_cry", "disney_princess");
    /**
     * Keyed by player UUID; a concurrent map, with tick's read-or-replace done in one compute
     * call.
     */
    private static final Map<UUID, RareAnimalSession> RARE_ANIMAL_SESSIONS = new ConcurrentHashMap<>();

    private BigCryRareAnimalService() {
    }

    public static void beginCrySession(ServerPlayer player, CryData data) {
        RARE_ANIMAL_SESSIONS.put(player.m_20148_(), new RareAnimalSession(data.getCrySequence()));
    }

    public static void onCryStopped(ServerPlayer player) {
        RARE_ANIMAL_SESSIONS.remove(player.m_20148_());
    }

    public static void tick(ServerPlayer player, CryData data, long gameTime) {
        if (data.getCryPhase() != CryPhase.CRYING) {
            return;
        }

        int range = CryLogic.getRareAnimalRange(data.getCryLevel());
        // A range of 0 or less switches the feature off. Otherwise it runs only when gameTime is a
        // multiple of the interval; with interval 20 it runs at 0, 20, 40 and so on.
        if (range <= 0 || gameTime % CryLogic.getRareAnimalTickInterval(data.getCryLevel()) != 0L) {
            return;
        }

        // A session left from an earlier cry has a different sequence and is replaced, so species
        // never carry over between cries.
        RareAnimalSession session = RARE_ANIMAL_SESSIONS.compute(player.m_20148_(), (uuid, current) -> {
            if (current == null || current.crySequence() != data.getCrySequence()) {
                return new RareAnimalSession(data.getCrySequence());
            }
            return current;
        });

        ServerLevel level = player.m_284548_();
        // The box spans `range` horizontally and 4 vertically. shouldSkip then drops mobs whose
        // distance measure exceeds range × range.
        AABB area = Objects.requireNonNull(player.m_20191_().m_82377_(range, 4.0, range));
        // The filter and `fromMob` cover the same eight classes, so the null check below is only a
        // guard.
        for (PathfinderMob mob : level.m_6443_(PathfinderMob.class, area, BigCryRareAnimalService::isRareAnimal)) {
            if (shouldSkip(mob, player, range)) {
                continue;
            }

            RareAnimalType rareAnimalType = RareAnimalType.fromMob(mob);
            if (rareAnimalType == null) {
                continue;
            }

            mob.m_21563_().m_24960_(player, 20.0F, 20.0F);
            // This uses the same distance measure that shouldSkip compares with range × range.
            // Mobs beyond 9.0 are sent toward the player at MOVE_SPEED, and nearer ones have their
            // path stopped.
            if (mob.m_20280_(player) > 9.0) {
                mob.m_21573_().m_5624_(player, MOVE_SPEED);
            } else {
                mob.m_21573_().m_26573_();
            }
            CryingStateService.tryAwardFirstRare(player, data);

            // Each attracted mob has a one-in-four chance per run to show a single particle above
            // its head.
            if (level.f_46441_.m_188503_(4) == 0) {
                level.m_8767_(
                        Objects.requireNonNull(ParticleTypes.f_123750_),
                        mob.m_20185_(),
                        mob.m_20186_() + mob.m_20206_() + 0.2,
                        mob.m_20189_(),
                        1,
                        0.15,
                        0.10,
                        0.15,
                        0.0
                );
            }

            // `record` is true only the first time a species is added. The award call is therefore
            // made when a new species brings the count to five or more, and never for repeats.
            // Example: panda, fox, wolf, rabbit, then parrot triggers it, while a second fox does
            // not.
            if (session.record(rareAnimalType) && session.size() >= DISNEY_PRINCESS_REQUIRED_TYPES) {
                CryingStateService.awardAdvancement(player, DISNEY_PRINCESS_ADVANCEMENT);
            }
        }
    }

    /**
     * Mobs are skipped if any check matches: the first call on the mob returns true, the int field
     * is positive, the mob is outside the range, it has a non-null target, it is a tamable animal
     * matching either call, it is a dolphin failing the first call, or it is a polar bear matching
     * its call.
     */
    private static boolean shouldSkip(PathfinderMob mob, ServerPlayer player, int range) {
        if (mob.m_213877_() || mob.f_20916_ > 0 || mob.m_20280_(Objects.requireNonNull(player)) > (double) range * (double) range) {
            return true;
        }
        if (mob.m_5448_() != null) {
            return true;
        }
        if (mob instanceof TamableAnimal tamable && (tamable.m_21827_() || tamable.m_5912_())) {
            return true;
        }
        if (mob instanceof Dolphin dolphin && !dolphin.m_20069_()) {
            return true;
        }
        return mob instanceof PolarBear polarBear && polarBear.m_6162_();
    }

    private static boolean isRareAnimal(PathfinderMob mob) {
        return mob instanceof Panda
                || mob instanceof Fox
                || mob instanceof PolarBear
                || mob instanceof Dolphin
                || mob instanceof Parrot
                || mob instanceof Wolf
                || mob instanceof Ocelot
                || mob instanceof Rabbit;
    }

    private enum RareAnimalType {
        PANDA,
        FOX,
        POLAR_BEAR,
        DOLPHIN,
        PARROT,
        WOLF,
        OCELOT,
        RABBIT;

        /**
         * Checks run in declaration order and return the first match. A class outside the eight
         * gives null.
         */
        private static RareAnimalType fromMob(PathfinderMob mob) {
            if (mob instanceof Panda) {
                return PANDA;
            }
            if (mob instanceof Fox) {
                return FOX;
            }
            if (mob instanceof PolarBear) {
                return POLAR_BEAR;
            }
            if (mob instanceof Dolphin) {
                return DOLPHIN;
            }
            if (mob instanceof Parrot) {
                return PARROT;
            }
            if (mob instanceof Wolf) {
                return WOLF;
            }
            if (mob instanceof Ocelot) {
                return OCELOT;
            }
            if (mob instanceof Rabbit) {
                return RABBIT;
            }
            return null;
        }
    }

    /**
     * Tracks which species were attracted during one cry sequence. The set's size drives the
     * five-species award.
     */
    private static final class RareAnimalSession {
        private final int crySequence;
        private final EnumSet<RareAnimalType> attractedTypes = EnumSet.noneOf(RareAnimalType.class);

        private RareAnimalSession(int crySequence) {
            this.crySequence = crySequence;
        }

        private int crySequence() {
            return crySequence;
        }

        private boolean record(RareAnimalType type) {
            return attractedTypes.add(type);
        }

        private int size() {
            return attractedTypes.size();
        }
    }
}
