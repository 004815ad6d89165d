/*
 * Keeps a client-side map from entity ID to the last crying state the server broadcast for each
 * player. handle fills the map, and the tick, render, particle and HUD code read it. handle drops
 * out-of-order packets by comparing state revisions and UUIDs, and starts a new tear timeline when
 * a new crying sequence arrives. pruneTo drops entries whose entity ID has left the world or now
 * belongs to another UUID. Entries are changed in place through volatile fields, so a reader sees
 * each field's latest value but may see a mix of old and new fields.
 */
package cn.dalsatia.bigcry.neoforge.client;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryPhase;
import cn.dalsatia.bigcry.neoforge.network.BigCryNeoForgePlayerCryingPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 客户端状态跟踪器
 * 客户端跟踪其他玩家的哭泣状态
 * 存储和管理服务器广播的玩家哭泣状态
 * 包括情感值、是否被动哭泣、哭泣序列号、哭泣阶段、哭泣等级等信息
 * 序列号使用应为新旧序列号之间的比较
 */
public final class BigCryNeoForgeClientCryingTracker {
    /**
     * Keyed by entity ID; the UUID stored in each entry guards against an ID that now belongs to a
     * different player.
     */
    private static final Map<Integer, CryInfo> INFO = new ConcurrentHashMap<>();

    private BigCryNeoForgeClientCryingTracker() {
    }

    public static void handle(BigCryNeoForgePlayerCryingPayload payload, long gameTime) {
        // 处理服务器发送的哭泣状态包
//        获取客户端中对应实体 ID 的哭泣信息，如果不存在则创建一个新的 CryInfo 对象。
        CryInfo info = INFO.computeIfAbsent(payload.entityId(), ignored -> new CryInfo());
//        如果包是移除类型，检查是否匹配现有记录的玩家 UUID，如果匹配则移除该记录，否则直接返回。
        if (payload.removed()) {
            // Removal only applies when the UUID matches, so a late removal for a previous player
            // cannot delete the state of a player that now holds the same entity ID.
            if (payload.playerUuid().equals(info.playerUuid)) {
                INFO.remove(payload.entityId());
            }
            return;
        }
//        玩家在服务器重连之后 eid 有可能会发生变化
        if (info.playerUuid != null) {
//            如果 UUID 相同，但接收到的包的状态修订号更旧，直接返回。
//            如果 UUID 不同，但状态修订号相同或更旧，直接返回。
            if (payload.playerUuid().equals(info.playerUuid) && payload.stateRevision() < info.stateRevision) {
                return;
            }
            // A different UUID on this ID needs a strictly newer revision: with 5 stored from
            // player A, revision 5 from player B is ignored and 6 from B replaces A.
            if (!payload.playerUuid().equals(info.playerUuid) && payload.stateRevision() <= info.stateRevision) {
                return;
            }
        }
//        如果包表明玩家正在哭泣，并且之前没有在哭泣或记录的序列号与新包中的不同，重置消费序列号并记录当前游戏时间为序列开始时间。
//        不处理被动状态
        if (payload.crying() && (!info.crying || info.sequence != payload.crySequence())) {
            info.lastConsumedSequence = 0;
            info.sequenceStartTick = gameTime;
        }
//        使用包中的数据更新哭泣信息。
//        如果包表明玩家不再哭泣，重置消费序列号和序列开始时间
//        玩家哭泣结束，则重置序列号和开始时间
        info.playerUuid = payload.playerUuid();
        info.stateRevision = payload.stateRevision();
        info.emotion = payload.emotion();
        info.hiddenEmotion = payload.hiddenEmotion();
        info.crying = payload.crying();
        info.passiveCry = payload.passiveCry();
        info.sequence = payload.crySequence();
        info.phase = payload.cryPhase();
        info.level = payload.cryLevel();
        // The timeline is cleared after the copy, so getSequenceStartTick returns 0 while the
        // player is not crying.
        if (!payload.crying()) {
            info.lastConsumedSequence = 0;
            info.sequenceStartTick = 0L;
        }
    }

    public static boolean isCrying(int entityId) {
//        获取指定实体 ID 的哭泣状态
        CryInfo info = INFO.get(entityId);
        return info != null && info.crying;
    }

    public static boolean consumeIfNewSequence(int entityId) {
//        用于根据确认哭泣序列是否为新的序列来更新客户端状态
//        检查当前哭泣序列是否为新的序列。如果是新的序列，则更新状态并返回 true，否则返回 false
        CryInfo info = INFO.get(entityId);
        if (info == null || !info.crying) {
            return false;
        }
        // handle resets lastConsumedSequence to 0 on each new sequence, so the first call
        // afterwards returns true and later calls return false until the sequence number changes.
        if (info.sequence != info.lastConsumedSequence) {
//            玩家发起哭泣时，更新上次消费的序列号为当前序列号，返回 true ,其他情况序列号相同，返回 false
            info.lastConsumedSequence = info.sequence;
            return true;
        }
        return false;
    }

    public static long getSequenceStartTick(int entityId) {
//        获取指定实体 ID 的哭泣序列开始时间
        CryInfo info = INFO.get(entityId);
        return info == null ? 0L : info.sequenceStartTick;
    }

    public static CryPhase getCryPhase(int entityId) {
//        获取指定实体 ID 的哭泣阶段
        CryInfo info = INFO.get(entityId);
        // Unknown IDs read as IDLE, the same value a fresh entry starts with.
        return info == null ? CryPhase.IDLE : info.phase;
    }

    // 创建包含当前客户端持有的哭泣信息和状态的 CryData 快照。
    public static CryData createSnapshot(int entityId) {
//        创建一个新的 CryData 对象
        CryData data = new CryData();
//        获取指定实体 ID 的哭泣信息
        CryInfo info = INFO.get(entityId);
//        如果哭泣信息为空，返回新的 CryData 对象
        if (info == null) {
            // Callers always get a CryData, never null, even for an entity the server never
            // reported.
            return data;
        }
//        设置哭泣信息
        data.setEmotion(info.emotion);
        data.setHiddenEmotion(info.hiddenEmotion);
        data.setCrying(info.crying);
        data.setPassiveCry(info.passiveCry);
        data.setCrySequence(info.sequence);
        data.setCryPhase(info.phase);
        data.setCryLevel(info.level);
//        返回哭泣信息
        return data;
    }

    //    与当前世界中的玩家进行比较，移除不再存在或 UUID 不匹配的记录
    public static void pruneTo(Map<Integer, UUID> activePlayers) {
//        移除已离开世界的玩家的哭泣信息
//        重连时，服务器可能重新分配实体 ID，需要更新客户端跟踪器中的玩家实体 ID
        Map<Integer, UUID> active = new ConcurrentHashMap<>();
        for (Map.Entry<Integer, UUID> activeEntry : activePlayers.entrySet()) {
            if (activeEntry.getKey() != null && activeEntry.getValue() != null) {
                active.put(activeEntry.getKey(), activeEntry.getValue());
            }
        }
//        遍历当前玩家信息集合，如果某个玩家的实体 ID 在 active 中不存在或者对应的 UUID 不匹配，则将其从中移除。
        INFO.entrySet().removeIf(entry -> {
            UUID activeUuid = active.get(entry.getKey());
            // An entry whose stored UUID is still null also fails the equals check and is removed.
            return activeUuid == null || !activeUuid.equals(entry.getValue().playerUuid);
        });
    }

    public static void clear() {
        INFO.clear();
    }

    /**
     * 客户端用于存储单个玩家哭泣状态的类
     * 包括玩家UUID、状态修订号、情感值、隐藏情感值、是否哭泣、是否被动哭泣、哭泣序列号、哭泣阶段、哭泣等级等信息
     */
    private static final class CryInfo {
        private volatile UUID playerUuid;
        private volatile int stateRevision;
        private volatile int emotion;
        private volatile int hiddenEmotion;
        private volatile boolean crying;
        private volatile boolean passiveCry;
        private volatile int sequence;
        /**
         * Sequence last reported as new by consumeIfNewSequence; 0 after a reset.
         */
        private volatile int lastConsumedSequence;
        /**
         * Game time when the current crying sequence began, or 0 while not crying.
         */
        private volatile long sequenceStartTick;
        private volatile CryPhase phase = CryPhase.IDLE;
        private volatile CryLevel level = CryLevel.NONE;
    }
}
