/*
 * Carries one player's crying state from server to client, naming the player by both UUID and
 * entity id. The two factories build the message either from live data or as a removal notice.
 * Both draw a new sync revision from CryData, so every packet they build uses up a revision.
 * encode and decode must keep the same field order, and handle hands the work to the main thread
 * and runs the client handler only on the client dist.
 */
package cn.dalsatia.bigcry.forge.network;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryPhase;
import cn.dalsatia.bigcry.forge.client.ClientPacketHandler;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record S2CPlayerCryingPacket(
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
    CryLevel cryLevel
) {
    public static S2CPlayerCryingPacket from(ServerPlayer player, CryData data) {
        return new S2CPlayerCryingPacket(
            player.m_20148_(),
            player.m_19879_(),
            data.nextSyncRevision(),
            false,
            data.getEmotion(),
            data.getHiddenEmotion(),
            data.isCrying(),
            data.isPassiveCry(),
            data.getCrySequence(),
            data.getCryPhase(),
            data.getCryLevel()
        );
    }

    /**
     * Removal notice: both emotions are zero, both flags false, the phase is IDLE and the level is
     * NONE. The cry sequence is still taken from data, and the revision still advances.
     */
    public static S2CPlayerCryingPacket removed(ServerPlayer player, CryData data) {
        return new S2CPlayerCryingPacket(
            player.m_20148_(),
            player.m_19879_(),
            data.nextSyncRevision(),
            true,
            0,
            0,
            false,
            false,
            data.getCrySequence(),
            CryPhase.IDLE,
            CryLevel.NONE
        );
    }

    /**
     * Field order here must match decode exactly. The requireNonNull calls make a null UUID, phase
     * or level throw NullPointerException while encoding.
     */
    public static void encode(S2CPlayerCryingPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(Objects.requireNonNull(msg.playerUuid));
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.stateRevision);
        buf.writeBoolean(msg.removed);
        buf.m_130130_(msg.emotion);
        buf.m_130130_(msg.hiddenEmotion);
        buf.writeBoolean(msg.crying);
        buf.writeBoolean(msg.passiveCry);
        buf.m_130130_(msg.crySequence);
        buf.m_130068_(Objects.requireNonNull(msg.cryPhase));
        buf.m_130068_(Objects.requireNonNull(msg.cryLevel));
    }

    /**
     * Reads fields in the same order encode writes them, passing the enum classes so the phase and
     * level come back as their constants.
     */
    public static S2CPlayerCryingPacket decode(FriendlyByteBuf buf) {
        return new S2CPlayerCryingPacket(
            buf.m_130259_(),
            buf.m_130242_(),
            buf.m_130242_(),
            buf.readBoolean(),
            buf.m_130242_(),
            buf.m_130242_(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.m_130242_(),
            buf.m_130066_(CryPhase.class),
            buf.m_130066_(CryLevel.class)
        );
    }

    /**
     * The packet is marked handled at once, and the queued work runs later on the main thread.
     * DistExecutor runs the client-only handler only on the client dist, so a dedicated server
     * never touches it.
     */
    public static void handle(S2CPlayerCryingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handlePlayerCrying(msg)));
        context.setPacketHandled(true);
    }
}
