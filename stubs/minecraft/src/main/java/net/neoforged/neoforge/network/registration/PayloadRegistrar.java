// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar: payload types with codec and handler, by direction.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration(String version, boolean toServer, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec, IPayloadHandler<?> handler) {}
    public static final Map<ResourceLocation, Registration> REGISTERED = new LinkedHashMap<>();
    private final String version;
    public PayloadRegistrar(String version) { this.version = version; }
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A later registration of the same id replaces the earlier one, even in the other
        // direction; NeoForge offers playBidirectional for that case.
        REGISTERED.put(type.id(), new Registration(version, true, codec, handler)); return this;
    }
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type.id(), new Registration(version, false, codec, handler)); return this;
    }
}
