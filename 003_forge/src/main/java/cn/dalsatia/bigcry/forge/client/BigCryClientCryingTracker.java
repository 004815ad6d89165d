/*
 * Keeps the client's view of each player's crying state in a concurrent map keyed by entity id.
 * Server updates arrive through setState, and local predictions through startLocal and stopLocal.
 * Readers query single fields or take a CryData snapshot, and unknown ids read as not crying,
 * zero, IDLE and NONE. pruneTo drops entries whose id no longer maps to the same player UUID.
 */
package cn.dalsatia.bigcry.forge.client;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BigCryClientCryingTracker {
    private static final Map<Integer, CryInfo> INFO = new ConcurrentHashMap<>();

    private BigCryClientCryingTracker() {
    }

    public static boolean isCrying(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info != null && info.crying;
    }

    public static int getSequence(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info == null ? 0 : info.seq;
    }

    public static long getSequenceStartTick(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info == null ? 0L : info.seqStartTick;
    }

    public static int getEmotion(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info == null ? 0 : info.emotion;
    }

    public static int getHiddenEmotion(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info == null ? 0 : info.hiddenEmotion;
    }

    public static boolean isPassiveCry(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info != null && info.passiveCry;
    }

    public static CryPhase getCryPhase(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info == null ? CryPhase.IDLE : info.phase;
    }

    public static CryLevel getCryLevel(int entityId) {
        CryInfo info = INFO.get(entityId);
        return info == null ? CryLevel.NONE : info.level;
    }

    /**
     * Unknown ids yield a fresh CryData with its own defaults. seqStartTick and lastConsumedSeq
     * are never copied into the snapshot.
     */
    public static CryData createSnapshot(int entityId) {
        CryInfo info = INFO.get(entityId);
        CryData data = new CryData();
        if (info == null) {
            return data;
        }
        data.setEmotion(info.emotion);
        data.setHiddenEmotion(info.hiddenEmotion);
        data.setCrying(info.crying);
        data.setPassiveCry(info.passiveCry);
        data.setCrySequence(info.seq);
        data.setCryPhase(info.phase);
        data.setCryLevel(info.level);
        return data;
    }

    public static void setState(
            int entityId,
            UUID playerUuid,
            int stateRevision,
            boolean removed,
            int emotion,
            int hiddenEmotion,
            boolean crying,
            boolean passiveCry,
            int seq,
            CryPhase phase,
            CryLevel level,
            long gameTime
    ) {
        CryInfo info = INFO.computeIfAbsent(entityId, id -> new CryInfo());
        // A removal deletes the entry only when the stored UUID matches the packet's, so a removal
        // aimed at another player who now uses this id is ignored.
        if (removed) {
            if (playerUuid.equals(info.playerUuid)) {
                INFO.remove(entityId);
            }
            return;
        }
        // The same player may resend an equal revision, but a different player on this id needs a
        // strictly higher one. With UUID A stored at revision 5, A@5 and B@6 are accepted, while
        // A@4 and B@5 are dropped. An entry with no UUID accepts anything.
        if (info.playerUuid != null) {
            if (playerUuid.equals(info.playerUuid) && stateRevision < info.stateRevision) {
                return;
            }
            if (!playerUuid.equals(info.playerUuid) && stateRevision <= info.stateRevision) {
                return;
            }
        }
        // This compares against the old fields before they are overwritten below. A new start tick
        // is therefore taken only when crying begins or the sequence number changes, and a running
        // sequence keeps its original start.
        if (crying && (!info.crying || info.seq != seq)) {
            info.seqStartTick = gameTime;
            info.lastConsumedSeq = 0;
        }
        info.playerUuid = playerUuid;
        info.stateRevision = stateRevision;
        info.emotion = emotion;
        info.hiddenEmotion = hiddenEmotion;
        info.crying = crying;
        info.passiveCry = passiveCry;
        info.seq = seq;
        info.phase = phase;
        info.level = level;
        // Whenever crying is false, the consumed marker and the start tick are cleared.
        if (!crying) {
            info.lastConsumedSeq = 0;
            info.seqStartTick = 0L;
        }
    }

    /**
     * Predicts a new cry locally: increments the sequence, restarts its timing and returns the new
     * number.
     */
    public static int startLocal(int entityId, long gameTime) {
        CryInfo info = INFO.computeIfAbsent(entityId, id -> new CryInfo());
        info.crying = true;
        info.seq++;
        info.seqStartTick = gameTime;
        info.lastConsumedSeq = 0;
        return info.seq;
    }

    public static void stopLocal(int entityId) {
        CryInfo info = INFO.get(entityId);
        if (info == null) {
            return;
        }
        info.crying = false;
        info.lastConsumedSeq = 0;
        info.seqStartTick = 0L;
    }

    /**
     * Returns true at most once per sequence while crying. With seq 3 and marker 0, the first call
     * records 3 and returns true; later calls return false until seq changes. Because the marker
     * resets to 0, a sequence numbered 0 never counts as new.
     */
    public static boolean consumeIfNewSequence(int entityId) {
        CryInfo info = INFO.get(entityId);
        if (info == null || !info.crying) {
            return false;
        }
        if (info.seq == info.lastConsumedSeq) {
            return false;
        }
        info.lastConsumedSeq = info.seq;
        return true;
    }

    public static void pruneTo(Map<Integer, UUID> activePlayers) {
        // Copied into a ConcurrentHashMap after skipping null keys and values, since that map type
        // rejects nulls.
        Map<Integer, UUID> active = new ConcurrentHashMap<>();
        for (Map.Entry<Integer, UUID> activeEntry : activePlayers.entrySet()) {
            if (activeEntry.getKey() == null || activeEntry.getValue() == null) {
                continue;
            }
            active.put(activeEntry.getKey(), activeEntry.getValue());
        }
        INFO.entrySet().removeIf(entry -> {
            UUID activeUuid = active.get(entry.getKey());
            // An entry survives only if its id is active and its stored UUID equals the active
            // one. Entries whose playerUuid was never set by setState, such as those made only by
            // startLocal, are removed.
            return activeUuid == null || !activeUuid.equals(entry.getValue().playerUuid);
        });
    }

    public static void clear() {
        INFO.clear();
    }

    private static final class CryInfo {
        private volatile UUID playerUuid;
        private volatile int stateRevision;
        private volatile int emotion;
        private volatile int hiddenEmotion;
        private volatile boolean crying;
        private volatile boolean passiveCry;
        private volatile int seq;
        private volatile int lastConsumedSeq;
        private volatile long seqStartTick;
        private volatile CryPhase phase = CryPhase.IDLE;
        private volatile CryLevel level = CryLevel.NONE;
    }
}
