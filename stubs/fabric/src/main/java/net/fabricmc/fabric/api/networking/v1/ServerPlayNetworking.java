// Stand-in for Fabric API's ServerPlayNetworking: server-side payload receivers; send puts the encoded payload on the player's connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) { return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null; }
    public static void send(class_3222 player, class_8710 payload) { player.networkHandler.sent.add(PayloadTypeRegistry.Impl.S2C.encode(payload)); }
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, byte[] packet) {
        class_8710 payload = PayloadTypeRegistry.Impl.C2S.decode(packet);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().comp_2242());
        if (handler != null) handler.receive(payload, new Context(player));
    }

    public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

    public record Context(class_3222 player) {
        public MinecraftServer server() { return player.method_5682(); }
    }
}
