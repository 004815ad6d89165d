/*
 * Draws rare animals near a crying player toward that player, and awards an advancement once
 * enough distinct kinds have been drawn during one cry. Each player's state is a session in a
 * concurrent map keyed by UUID. beginCrySession and onCryStopped create and drop that session.
 * tick rebuilds it whenever its stored sequence differs from the current cry's. tick works only in
 * the CRYING phase, on ticks that are multiples of a level-dependent interval; each candidate mob
 * passes shouldSkip and is then classified by RareAnimalType before it is steered and recorded.
 */
package cn.dalsatia.bigcry.fabric.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.EnumSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1314;
import net.minecraft.class_1321;
import net.minecraft.class_1433;
import net.minecraft.class_1440;
import net.minecraft.class_1453;
import net.minecraft.class_1456;
import net.minecraft.class_1463;
import net.minecraft.class_1493;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3701;
import net.minecraft.class_4019;

public final class BigCryFabricRareAnimalService {
    private static final double MOVE_SPEED = 0.75;
    /**
     * Distinct types needed in one session; with eight RareAnimalType values, any five of them
     * qualify.
     */
    private static final int DISNEY_PRINCESS_REQUIRED_TYPES = 5;
    private static final class_2960 DISNEY_PRINCESS_ADVANCEMENT = class_2960.method_60655("big_cry", "disney_princess");
    /**
     * Entries are removed only by onCryStopped; tick replaces a stale entry rather than removing
     * it.
     */
    private static final Map<UUID, RareAnimalSession> RARE_ANIMAL_SESSIONS = new ConcurrentHashMap<>();

    private BigCryFabricRareAnimalService() {
    }

    public static void beginCrySession(class_3222 player, CryData data) {
        RARE_ANIMAL_SESSIONS.put(player.method_5667(), new RareAnimalSession(data.getCrySequence()));
    }

    public static void onCryStopped(class_3222 player) {
        RARE_ANIMAL_SESSIONS.remove(player.method_5667());
    }

    public static void tick(class_3222 player, CryData data, long gameTime) {
        if (data.getCryPhase() != CryPhase.CRYING) {
            return;
        }
        int range = CryLogic.getRareAnimalRange(data.getCryLevel());
        // A range of zero or less disables the effect at this level; the modulo gate runs the scan
        // only on interval ticks, e.g. interval 20 scans at gameTime 0, 20, 40.
        if (range <= 0 || gameTime % CryLogic.getRareAnimalTickInterval(data.getCryLevel()) != 0L) {
            return;
        }
        // Replacing the session when the sequence changed keeps types drawn in an earlier cry from
        // counting toward the current one, even if beginCrySession was never called for it.
        RareAnimalSession session = RARE_ANIMAL_SESSIONS.compute(player.method_5667(), (uuid, current) -> {
            if (current == null || current.crySequence() != data.getCrySequence()) {
                return new RareAnimalSession(data.getCrySequence());
            }
            return current;
        });
        class_3218 world = player.method_51469();
        // The box grows by range horizontally and 4 vertically and is square, so shouldSkip
        // applies the circular distance test.
        class_238 area = player.method_5829().method_1009(range, 4.0D, range);
        for (class_1314 mob : world.method_8390(class_1314.class, area, BigCryFabricRareAnimalService::isRareAnimal)) {
            if (shouldSkip(mob, player, range)) {
                continue;
            }
            RareAnimalType rareAnimalType = RareAnimalType.fromMob(mob);
            if (rareAnimalType == null) {
                continue;
            }
            mob.method_5988().method_6226(player, 20.0F, 20.0F);
            // The same value is compared with range*range in shouldSkip, so 9.0 means 3 blocks: a
            // farther mob walks toward the player, and a nearer one stops instead of crowding in.
            if (mob.method_5858(player) > 9.0D) {
                mob.method_5942().method_6335(player, MOVE_SPEED);
            } else {
                mob.method_5942().method_6340();
            }
            // Runs for each mob that passes the filters, not just the first.
            BigCryFabricCryingService.tryAwardFirstRare(player, data);
            // One in four chance per mob per scan to show a particle just above the mob's height.
            if (world.field_9229.method_43048(4) == 0) {
                world.method_14199(class_2398.field_11201, mob.method_23317(), mob.method_23318() + mob.method_17682() + 0.2D, mob.method_23321(), 1, 0.15D, 0.1D, 0.15D, 0.0D);
            }
            // record is true only for a type not yet in the set, so the award call fires when the
            // fifth type is added and again for each later new type in the same session.
            if (session.record(rareAnimalType) && session.size() >= DISNEY_PRINCESS_REQUIRED_TYPES) {
                BigCryFabricCryingService.awardAdvancement(player, DISNEY_PRINCESS_ADVANCEMENT);
            }
        }
    }

    /**
     * A mob that passes the first-line checks is still skipped if it lies beyond range squared
     * (range 8 excludes anything past 64), has a non-null method_5968 value, is a tameable with
     * either flag set, is the dolphin type with method_5799 false, or is the polar bear type with
     * method_6109 true.
     */
    private static boolean shouldSkip(class_1314 mob, class_3222 player, int range) {
        if (mob.method_31481() || mob.field_6235 > 0 || mob.method_5858(player) > (double) range * range) {
            return true;
        }
        if (mob.method_5968() != null) {
            return true;
        }
        if (mob instanceof net.minecraft.class_1321 tameable && (tameable.method_6172() || tameable.method_6510())) {
            return true;
        }
        if (mob instanceof net.minecraft.class_1433 dolphin && !dolphin.method_5799()) {
            return true;
        }
        return mob instanceof net.minecraft.class_1456 polarBear && polarBear.method_6109();
    }

    /**
     * Used as the world query filter; it must list the same classes as fromMob, or fromMob returns
     * null and tick skips the mob.
     */
    private static boolean isRareAnimal(class_1314 mob) {
        return mob instanceof net.minecraft.class_1440
            || mob instanceof class_4019
            || mob instanceof net.minecraft.class_1456
            || mob instanceof net.minecraft.class_1433
            || mob instanceof net.minecraft.class_1453
            || mob instanceof net.minecraft.class_1493
            || mob instanceof net.minecraft.class_3701
            || mob instanceof net.minecraft.class_1463;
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
         * Checks classes in the same order as isRareAnimal and returns null for any other mob.
         */
        private static RareAnimalType fromMob(class_1314 mob) {
            if (mob instanceof net.minecraft.class_1440) {
                return PANDA;
            }
            if (mob instanceof class_4019) {
                return FOX;
            }
            if (mob instanceof net.minecraft.class_1456) {
                return POLAR_BEAR;
            }
            if (mob instanceof net.minecraft.class_1433) {
                return DOLPHIN;
            }
            if (mob instanceof net.minecraft.class_1453) {
                return PARROT;
            }
            if (mob instanceof net.minecraft.class_1493) {
                return WOLF;
            }
            if (mob instanceof net.minecraft.class_3701) {
                return OCELOT;
            }
            if (mob instanceof net.minecraft.class_1463) {
                return RABBIT;
            }
            return null;
        }
    }

    /**
     * Types drawn during one cry, tagged with that cry's sequence so tick can spot a stale
     * session.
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
