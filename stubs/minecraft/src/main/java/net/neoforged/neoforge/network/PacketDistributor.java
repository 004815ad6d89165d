// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: encodes each payload with its STREAM_CODEC into bytes and decodes it on the receiving side; the local client's handler runs for packets to its player.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static MinecraftServer server;
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Player local = Minecraft.getInstance().player;
        ServerPlayer sender = local == null ? null : server.getPlayerList().getPlayerByName(local.getName().getString());
        if (sender == null) return;
        for (CustomPacketPayload p : all(payload, more)) deliver(p, true, sender, sender);
    }
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        for (CustomPacketPayload p : all(payload, more)) deliver(p, false, player, Minecraft.getInstance().player);
    }
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
        Set<ServerPlayer> to = new LinkedHashSet<>();
        if (entity instanceof ServerPlayer self) to.add(self);
        to.addAll(entity.seenBy);
        for (ServerPlayer p : to) sendToPlayer(p, payload, more);
    }
    private static List<CustomPacketPayload> all(CustomPacketPayload p, CustomPacketPayload[] more) { List<CustomPacketPayload> l = new ArrayList<>(List.of(p)); l.addAll(List.of(more)); return l; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toServer, ServerPlayer connection, Player local) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toServer() != toServer) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to " + (toServer ? "server" : "client"));
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec) reg.codec()).encode(out, payload);
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(out.unwrap().array(), 0, out.unwrap().writerIndex()));
        CustomPacketPayload decoded = (CustomPacketPayload) ((StreamCodec) reg.codec()).decode(in);
        if (in.unwrap().isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left unread bytes");
        if (!toServer) {
            connection.received.add(decoded);
            // A client-bound payload reaches its handler only when its target is this JVM's local
            // player; for any other player it is only added to received.
            if (local == null || !local.getUUID().equals(connection.getUUID())) return;
        }
        Player receiver = toServer ? connection : local;
        ((IPayloadHandler) reg.handler()).handle(decoded, new IPayloadContext() {
            // NeoForge schedules the task on the main thread; here it runs at once on the calling
            // thread, and the returned future is already complete.
            public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
            public Player player() { return receiver; }
        });
    }
}
