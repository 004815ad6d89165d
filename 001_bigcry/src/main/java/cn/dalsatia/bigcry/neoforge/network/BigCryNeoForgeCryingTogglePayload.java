/*
 * Defines a client-to-server request carrying one boolean, requestCrying, under the id
 * "big_cry:crying_toggle". The codec writes and reads only that boolean, so any new field must be
 * added to both encode and decode in the same order.
 */
package cn.dalsatia.bigcry.neoforge.network;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BigCryNeoForgeCryingTogglePayload(boolean requestCrying) implements CustomPacketPayload {
    public static final Type<BigCryNeoForgeCryingTogglePayload> TYPE = new Type<>(Objects.requireNonNull(
            ResourceLocation.fromNamespaceAndPath("big_cry", "crying_toggle")));

    /**
     * The wire format is a single boolean. Decode builds a fresh record from it, and encode writes
     * payload.requestCrying() back out.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BigCryNeoForgeCryingTogglePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                @Nonnull
                public BigCryNeoForgeCryingTogglePayload decode(@Nonnull RegistryFriendlyByteBuf buf) {
                    return new BigCryNeoForgeCryingTogglePayload(ByteBufCodecs.BOOL.decode(buf));
                }

                @Override
                public void encode(@Nonnull RegistryFriendlyByteBuf buf,
                        @Nonnull BigCryNeoForgeCryingTogglePayload payload) {
                    ByteBufCodecs.BOOL.encode(buf, payload.requestCrying());
                }
            };

    @Nonnull
    @Override
    public Type<BigCryNeoForgeCryingTogglePayload> type() {
        // Returns the shared TYPE constant, so every instance reports the same id that the
        // registrar keys its handler on.
        return Objects.requireNonNull(TYPE);
    }
}
