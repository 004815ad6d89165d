/*
 * Makes certain animals walk toward a crying player, shows hearts over them and tracks which kinds
 * were drawn in during one cry. tick runs only in the CRYING phase and on the cry level's
 * interval. It scans a box around the player, filters mobs with isRareAnimal and shouldSkip, then
 * steers each one. A per-player RareAnimalSession collects the animal types seen, and its cry
 * sequence number ties it to a single cry. Reaching five types awards an advancement through the
 * crying service.
 */
package cn.dalsatia.bigcry.neoforge.player;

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

public final class BigCryNeoForgeRareAnimalService {

    /**
     * Speed modifier passed to navigation when moving toward the player.
     */
    private static final double MOVE_SPEED = 0.75;
    /**
     * Distinct types needed in one session before the advancement is granted.
     */
    private static final int DISNEY_PRINCESS_REQUIRED_TYPES = 5;
    private static final ResourceLocation DISNEY_PRINCESS_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "disney_princess");
    /**
     * Sessions keyed by player UUID; an entry is dropped when that player's cry stops.
     */
    private static final Map<UUID, RareAnimalSession> RARE_ANIMAL_SESSIONS = new ConcurrentHashMap<>();

    private BigCryNeoForgeRareAnimalService() {
    }

    /**
     * Starts a fresh, empty session tagged with the current cry sequence, replacing any earlier
     * one.
     */
    public static void beginCrySession(ServerPlayer player, CryData data) {
        RARE_ANIMAL_SESSIONS.put(player.getUUID(), new RareAnimalSession(data.getCrySequence()));
    }

    public static void onCryStopped(ServerPlayer player) {
        RARE_ANIMAL_SESSIONS.remove(player.getUUID());
    }

    public static void tick(ServerPlayer player, CryData data, long gameTime) {
        if (data.getCryPhase() != CryPhase.CRYING) {
            return;
        }

        int range = CryLogic.getRareAnimalRange(data.getCryLevel());
        // A range of 0 or less disables the effect for this cry level; otherwise it runs only on
        // ticks where gameTime is a multiple of the interval.
        if (range <= 0 || gameTime % CryLogic.getRareAnimalTickInterval(data.getCryLevel()) != 0L) {
            return;
        }

        // Reuses the session only if it belongs to the same cry. A missing session or a different
        // sequence number gets a new empty one, so types never carry over between cries.
        RareAnimalSession session = RARE_ANIMAL_SESSIONS.compute(player.getUUID(), (uuid, current) -> {
            if (current == null || current.crySequence() != data.getCrySequence()) {
                return new RareAnimalSession(data.getCrySequence());
            }
            return current;
        });

        ServerLevel level = player.serverLevel();
        // The box reaches range blocks sideways and 4 blocks up and down beyond the player's
        // bounding box; shouldSkip then trims it to a sphere of radius range around the player.
        AABB area = Objects.requireNonNull(player.getBoundingBox().inflate(range, 4.0, range));
        for (PathfinderMob mob : level.getEntitiesOfClass(PathfinderMob.class, area, BigCryNeoForgeRareAnimalService::isRareAnimal)) {
            if (shouldSkip(mob, player, range)) {
                continue;
            }

            RareAnimalType rareAnimalType = RareAnimalType.fromMob(mob);
            if (rareAnimalType == null) {
                continue;
            }

            mob.getLookControl().setLookAt(player, 20.0F, 20.0F);
            // Beyond 3 blocks (9 squared) the mob paths toward the player; within that it stops
            // moving and only keeps looking.
            if (mob.distanceToSqr(player) > 9.0D) {
                mob.getNavigation().moveTo(player, MOVE_SPEED);
            } else {
                mob.getNavigation().stop();
            }
            // Called for every attracted mob on each run of this loop, not only the first.
            BigCryNeoForgeCryingService.tryAwardFirstRare(player, data);

            // Each mob has a one-in-four chance per run to show a single heart particle just above
            // its head.
            if (level.random.nextInt(4) == 0) {
                level.sendParticles(Objects.requireNonNull(ParticleTypes.HEART), mob.getX(), mob.getY() + mob.getBbHeight() + 0.2D, mob.getZ(), 1, 0.15D, 0.1D, 0.15D, 0.0D);
            }

            // record is true only the first time a type is added, so the award is attempted for
            // the fifth new type and again for each later new type.
            if (session.record(rareAnimalType) && session.size() >= DISNEY_PRINCESS_REQUIRED_TYPES) {
                BigCryNeoForgeCryingService.awardAdvancement(player, DISNEY_PRINCESS_ADVANCEMENT);
            }
        }
    }

    /**
     * Rejects removed mobs, recently hurt mobs, mobs farther than range (compared as squared
     * distance), mobs with a target, sitting or aggressive tamed animals, dolphins out of water
     * and baby polar bears.
     */
    private static boolean shouldSkip(PathfinderMob mob, ServerPlayer player, int range) {
        if (mob.isRemoved() || mob.hurtTime > 0 || mob.distanceToSqr(Objects.requireNonNull(player)) > (double) range * range) {
            return true;
        }
        if (mob.getTarget() != null) {
            return true;
        }
        if (mob instanceof TamableAnimal tamable && (tamable.isOrderedToSit() || tamable.isAggressive())) {
            // 已坐下或处于攻击状态的驯服动物不被吸引
            return true;
        }
        if (mob instanceof Dolphin dolphin && !dolphin.isInWater()) {
            return true;
        }
        if (mob instanceof PolarBear polarBear && polarBear.isBaby()) {
            return true;
        }
        return false;
    }

    /**
     * Entity filter for the box query. It checks the same eight classes that fromMob maps, so
     * fromMob's null branch is not reached for mobs it passes.
     */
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
         * Checks the classes in a fixed order and returns null for any other mob.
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
     * Set of types attracted during one cry, identified by the cry sequence number from CryData.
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
