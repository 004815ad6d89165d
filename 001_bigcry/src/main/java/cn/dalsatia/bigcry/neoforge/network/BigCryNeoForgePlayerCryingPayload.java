/*
 * Carries a snapshot of one player's crying state from server to client. The player is identified
 * by UUID and entity id, and each snapshot is stamped with a revision taken from that player's
 * CryData. The from factory copies the live state. The removed factory builds a removal marker
 * with cleared state but the current cry sequence. The codec writes the fields in record order and
 * sends both enums as VarInt ordinals.
 */
package cn.dalsatia.bigcry.neoforge.network;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public record BigCryNeoForgePlayerCryingPayload(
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
        CryLevel cryLevel) implements CustomPacketPayload {
    public static final Type<BigCryNeoForgePlayerCryingPayload> TYPE = new Type<>(Objects.requireNonNull(
            ResourceLocation.fromNamespaceAndPath("big_cry", "player_crying")));

    /**
     * Decode must read the fields in exactly the order encode writes them. Because the enums
     * travel as ordinals, reordering the constants of CryPhase or CryLevel changes what a given
     * number means, so both sides need identical enum definitions.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BigCryNeoForgePlayerCryingPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                @Nonnull
                public BigCryNeoForgePlayerCryingPayload decode(@Nonnull RegistryFriendlyByteBuf buf) {
                    return new BigCryNeoForgePlayerCryingPayload(
                            buf.readUUID(),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.BOOL.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.BOOL.decode(buf),
                            ByteBufCodecs.BOOL.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            CryPhase.values()[ByteBufCodecs.VAR_INT.decode(buf)],
                            CryLevel.values()[ByteBufCodecs.VAR_INT.decode(buf)]);
                }

                @Override
                public void encode(@Nonnull RegistryFriendlyByteBuf buf, @Nonnull BigCryNeoForgePlayerCryingPayload payload) {
                    // Encoding fails with NullPointerException if the UUID is null. A null
                    // cryPhase or cryLevel would likewise throw when ordinal() is called.
                    buf.writeUUID(Objects.requireNonNull(payload.playerUuid()));
                    ByteBufCodecs.VAR_INT.encode(buf, payload.entityId());
                    ByteBufCodecs.VAR_INT.encode(buf, payload.stateRevision());
                    ByteBufCodecs.BOOL.encode(buf, payload.removed());
                    ByteBufCodecs.VAR_INT.encode(buf, payload.emotion());
                    ByteBufCodecs.VAR_INT.encode(buf, payload.hiddenEmotion());
                    ByteBufCodecs.BOOL.encode(buf, payload.crying());
                    ByteBufCodecs.BOOL.encode(buf, payload.passiveCry());
                    ByteBufCodecs.VAR_INT.encode(buf, payload.crySequence());
                    ByteBufCodecs.VAR_INT.encode(buf, payload.cryPhase().ordinal());
                    ByteBufCodecs.VAR_INT.encode(buf, payload.cryLevel().ordinal());
                }
            };

    /**
     * Leaves removed false. Every other field mirrors the CryData getters at call time, and the
     * revision comes from data.nextSyncRevision().
     */
    public static BigCryNeoForgePlayerCryingPayload from(ServerPlayer player, CryData data) {
        return new BigCryNeoForgePlayerCryingPayload(
                player.getUUID(),
                player.getId(),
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
     * Builds a removal marker: removed is true, both emotions are 0, crying and passiveCry are
     * false, the phase is IDLE and the level is NONE. The revision and crySequence are still taken
     * from data.
     */
    public static BigCryNeoForgePlayerCryingPayload removed(ServerPlayer player, CryData data) {
        return new BigCryNeoForgePlayerCryingPayload(
                player.getUUID(),
                player.getId(),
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

    @Nonnull
    @Override
    public Type<BigCryNeoForgePlayerCryingPayload> type() {
        // Returns the shared TYPE constant used when the payload was registered.
        return Objects.requireNonNull(TYPE);
    }
}
