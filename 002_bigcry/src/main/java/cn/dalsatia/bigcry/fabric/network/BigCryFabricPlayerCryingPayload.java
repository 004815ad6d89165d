/*
 * Holds a full snapshot of one player's crying state sent from server to client, built either from
 * live CryData or as a removal marker. The hand-written CODEC writes the UUID first, then each int
 * and boolean component in declaration order, and sends both enums as ordinals. Decode must read
 * exactly the same sequence. Both from and removed take stateRevision from data.nextSyncRevision()
 * when the payload is built.
 */
package cn.dalsatia.bigcry.fabric.network;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 玩家哭泣状态同步负载
 * 
 * <p>用于在服务器和客户端之间同步玩家的哭泣状态。包含玩家UUID、
 * 状态修订号、情绪值、哭泣阶段等信息，每次发送完整的状态快照。
 * 
 * <p>网络协议：S2C (Server to Client)
 * <p>频道：big_cry:player_crying
 *
 * @param playerUuid 玩家UUID
 * @param entityId   服务端实体ID，用于实体映射
 * @param stateRevision 服务端状态修订号
 * @param removed    是否移除状态
 * @param emotion    当前情绪值
 * @param hiddenEmotion 隐藏情绪值
 * @param crying     是否正在哭泣
 * @param passiveCry 是否处于被动哭泣状态
 * @param crySequence 触发序号
 * @param cryPhase  哭泣状态机阶段
 * @param cryLevel  哭泣等级
 */
public record BigCryFabricPlayerCryingPayload(
        UUID playerUuid,
        int entityId,
        int stateRevision,
        boolean removed,
        int emotion,
        int hiddenEmotion,
        boolean crying,
        boolean passiveCry,
        int crySequence,
        CryPhase cryPhase,
        CryLevel cryLevel) implements class_8710 {
    /**
     * 负载ID，用于标识此数据包类型
     */
    public static final class_8710.class_9154<BigCryFabricPlayerCryingPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("big_cry", "player_crying"));

    /**
     * 网络数据包编解码器，用于序列化和反序列化数据
     */
    public static final class_9139<class_9129, BigCryFabricPlayerCryingPayload> CODEC =
            new class_9139<>() {
                @Override
                public BigCryFabricPlayerCryingPayload decode(class_9129 buf) {
                    // Arguments are evaluated left to right, so this list is also the read order
                    // and must stay aligned with encode. The enum ordinals index into values(), so
                    // an ordinal outside the enum's length throws instead of producing a payload.
                    return new BigCryFabricPlayerCryingPayload(
                            buf.method_10790(),
                            class_9135.field_48550.decode(buf),
                            class_9135.field_48550.decode(buf),
                            class_9135.field_48547.decode(buf),
                            class_9135.field_48550.decode(buf),
                            class_9135.field_48550.decode(buf),
                            class_9135.field_48547.decode(buf),
                            class_9135.field_48547.decode(buf),
                            class_9135.field_48550.decode(buf),
                            CryPhase.values()[class_9135.field_48550.decode(buf)],
                            CryLevel.values()[class_9135.field_48550.decode(buf)]
                    );
                }

                @Override
                public void encode(class_9129 buf, BigCryFabricPlayerCryingPayload payload) {
                    // The UUID goes first through its own buffer method, outside the field_48550
                    // and field_48547 codecs used for every later field.
                    buf.method_10797(payload.playerUuid());
                    class_9135.field_48550.encode(buf, payload.entityId());
                    class_9135.field_48550.encode(buf, payload.stateRevision());
                    class_9135.field_48547.encode(buf, payload.removed());
                    class_9135.field_48550.encode(buf, payload.emotion());
                    class_9135.field_48550.encode(buf, payload.hiddenEmotion());
                    class_9135.field_48547.encode(buf, payload.crying());
                    class_9135.field_48547.encode(buf, payload.passiveCry());
                    class_9135.field_48550.encode(buf, payload.crySequence());
                    // Enums travel as ordinal ints, so reordering CryPhase or CryLevel constants
                    // changes what the receiving side decodes unless both sides share the same
                    // enum order.
                    class_9135.field_48550.encode(buf, payload.cryPhase().ordinal());
                    class_9135.field_48550.encode(buf, payload.cryLevel().ordinal());
                }
            };

    /**
     * 从玩家和哭泣数据创建数据包（未移除状态）
     *
     * @param player 玩家实体
     * @param data   哭泣数据
     * @return 创建的数据包
     */
    public static BigCryFabricPlayerCryingPayload from(class_3222 player, CryData data) {
        // For a live snapshot, method_5667 fills playerUuid and method_5628 fills entityId by
        // position. Every state field comes from data, and removed is false.
        return new BigCryFabricPlayerCryingPayload(
                player.method_5667(),
                player.method_5628(),
                data.nextSyncRevision(),
                false,
                data.getEmotion(),
                data.getHiddenEmotion(),
                data.isCrying(),
                data.isPassiveCry(),
                data.getCrySequence(),
                data.getCryPhase(),
                data.getCryLevel());
    }

    /**
     * 创建移除状态的数据包
     *
     * @param player 玩家实体
     * @param data   哭泣数据
     * @return 创建的数据包
     */
    public static BigCryFabricPlayerCryingPayload removed(class_3222 player, CryData data) {
        // The removal marker keeps the player identity, a new revision and the current
        // crySequence. It zeroes both emotion values, clears both flags and uses IDLE and NONE
        // instead of copying them from data.
        return new BigCryFabricPlayerCryingPayload(
                player.method_5667(),
                player.method_5628(),
                data.nextSyncRevision(),
                true,
                0,
                0,
                false,
                false,
                data.getCrySequence(),
                CryPhase.IDLE,
                CryLevel.NONE);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
