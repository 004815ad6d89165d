/*
 * Client-side cache of each player's crying state, keyed by entity id and filled from server
 * payloads. handle stores or drops each payload by comparing player UUID and state revision. It
 * also resets the cry animation bookkeeping when a new cry sequence starts. Rendering and input
 * code reads the cache through isCrying, getCryPhase, createSnapshot and consumeIfNewSequence.
 * pruneTo drops entries for players no longer in the world, and clear empties the cache on
 * disconnect.
 */
package cn.dalsatia.bigcry.fabric.client;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryPhase;
import cn.dalsatia.bigcry.fabric.network.BigCryFabricPlayerCryingPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class BigCryFabricClientCryingTracker {
    /**
     * Concurrent map because payload handling, pruning and readers each go through these static
     * methods.
     */
    private static final Map<Integer, CryInfo> INFO = new ConcurrentHashMap<>();

    private BigCryFabricClientCryingTracker() {
    }

    public static void handle(BigCryFabricPlayerCryingPayload payload, long gameTime) {
        // An entry is created before the removed check, so a removal for an unknown id leaves
        // behind an empty entry until the next prune drops it.
        CryInfo info = INFO.computeIfAbsent(payload.entityId(), ignored -> new CryInfo());
        if (payload.removed()) {
            // A removal applies only if it names the player already stored, so a late removal
            // cannot wipe data that now belongs to another player reusing the same entity id.
            if (payload.playerUuid().equals(info.playerUuid)) {
                INFO.remove(payload.entityId());
            }
            return;
        }
        if (info.playerUuid != null) {
            // For the same player, equal or newer revisions are accepted. For a different player
            // on the same entity id, the revision must be strictly newer: stored A at revision 5
            // accepts A 5, rejects B 5 and accepts B 6.
            if (payload.playerUuid().equals(info.playerUuid) && payload.stateRevision() < info.stateRevision) {
                return;
            }
            if (!payload.playerUuid().equals(info.playerUuid) && payload.stateRevision() <= info.stateRevision) {
                return;
            }
        }
        // Checked before the fields are overwritten, because it compares the incoming state with
        // the previous crying flag and sequence; a new or changed sequence restarts animation
        // timing from this game time.
        if (payload.crying() && (!info.crying || info.sequence != payload.crySequence())) {
            info.lastConsumedSequence = 0;
            info.sequenceStartTick = gameTime;
        }
        info.playerUuid = payload.playerUuid();
        info.stateRevision = payload.stateRevision();
        info.emotion = payload.emotion();
        info.hiddenEmotion = payload.hiddenEmotion();
        info.crying = payload.crying();
        info.passiveCry = payload.passiveCry();
        info.sequence = payload.crySequence();
        info.phase = payload.cryPhase();
        info.level = payload.cryLevel();
        // Leaving the crying state clears the sequence bookkeeping, so the next cry counts as
        // fresh.
        if (!payload.crying()) {
            info.lastConsumedSequence = 0;
            info.sequenceStartTick = 0L;
        }
    }

    public static boolean isCrying(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info != null && info.crying;
    }

    /**
     * Returns true once per cry sequence and false on later calls until the sequence number
     * changes; a sequence equal to 0 never reports as new, since 0 is also the reset value.
     */
    public static boolean consumeIfNewSequence(int entityId) {
        CryInfo info = INFO.get(entityId);
        if (info == null || !info.crying) {
            return false;
        }
        if (info.sequence == info.lastConsumedSequence) {
            return false;
        }
        info.lastConsumedSequence = info.sequence;
        return true;
    }

    public static long getSequenceStartTick(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info == null ? 0L : info.sequenceStartTick;
    }

    public static CryPhase getCryPhase(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info == null ? CryPhase.IDLE : info.phase;
    }

    public static CryData createSnapshot(int entityId) {
        CryData data = new CryData();
        CryInfo info = INFO.get(entityId);
        if (info == null) {
            return data;
        }
        data.setEmotion(info.emotion);
        data.setHiddenEmotion(info.hiddenEmotion);
        data.setCrying(info.crying);
        data.setPassiveCry(info.passiveCry);
        data.setCrySequence(info.sequence);
        data.setCryPhase(info.phase);
        data.setCryLevel(info.level);
        return data;
    }

    /**
     * Entries with a null key or value are skipped because a ConcurrentHashMap rejects nulls.
     */
    public static void pruneTo(Map<Integer, UUID> activePlayers) {
        Map<Integer, UUID> active = new ConcurrentHashMap<>();
        for (Map.Entry<Integer, UUID> activeEntry : activePlayers.entrySet()) {
            if (activeEntry.getKey() != null && activeEntry.getValue() != null) {
                active.put(activeEntry.getKey(), activeEntry.getValue());
            }
        }
        INFO.entrySet().removeIf(entry -> {
            UUID activeUuid = active.get(entry.getKey());
            // An entry survives only if its entity id is still active and maps to the same UUID;
            // otherwise the id has been reused or its player is gone.
            return activeUuid == null || !activeUuid.equals(entry.getValue().playerUuid);
        });
    }

    public static void clear() {
        INFO.clear();
    }

    @Environment(EnvType.CLIENT)
    private static final class CryInfo {
        /**
         * Fields are volatile so that a write in handle is visible to any thread that later reads
         * the entry.
         */
        private volatile UUID playerUuid;
        private volatile int stateRevision;
        private volatile int emotion;
        private volatile int hiddenEmotion;
        private volatile boolean crying;
        private volatile boolean passiveCry;
        private volatile int sequence;
        private volatile int lastConsumedSequence;
        private volatile long sequenceStartTick;
        private volatile CryPhase phase = CryPhase.IDLE;
        private volatile CryLevel level = CryLevel.NONE;
    }
}
