/*
 * Registers the mod's two payloads under one protocol version and routes each one to a handler.
 * Toggle requests go from client to server and reach the crying service. Player crying snapshots
 * go from server to client and feed the client tracker together with the current game time. Both
 * handlers defer their work through enqueueWork, so game state is touched on the main thread, not
 * the network thread.
 */
package cn.dalsatia.bigcry.neoforge.network;

import cn.dalsatia.bigcry.neoforge.client.BigCryNeoForgeClientCryingTracker;
import cn.dalsatia.bigcry.neoforge.player.BigCryNeoForgeCryingService;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class BigCryNeoForgeNetworking {
    /**
     * Passed to the registrar as the version for both payloads, so client and server must register
     * the same string.
     */
    private static final String PROTOCOL_VERSION = "1";

    private BigCryNeoForgeNetworking() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToServer(
                Objects.requireNonNull(BigCryNeoForgeCryingTogglePayload.TYPE),
                Objects.requireNonNull(BigCryNeoForgeCryingTogglePayload.STREAM_CODEC),
                (payload, context) -> handleToggle(payload, context));
        registrar.playToClient(
                Objects.requireNonNull(BigCryNeoForgePlayerCryingPayload.TYPE),
                Objects.requireNonNull(BigCryNeoForgePlayerCryingPayload.STREAM_CODEC),
                (payload, context) -> handlePlayerCrying(payload, context));
    }

    private static void handleToggle(BigCryNeoForgeCryingTogglePayload payload, IPayloadContext context) {
        // The cast to ServerPlayer relies on this handler being registered only for the
        // play-to-server direction, where the context player is the sender.
        context.enqueueWork(() -> BigCryNeoForgeCryingService.handleToggleRequest(
                (ServerPlayer) Objects.requireNonNull(context.player()),
                payload.requestCrying()));
    }

    private static void handlePlayerCrying(BigCryNeoForgePlayerCryingPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // The identity check runs only when a level is loaded and the id resolves to a Player.
            // A missing entity or a non-player entity still falls through to the tracker.
            if (mc.level != null) {
                Entity entity = mc.level.getEntity(payload.entityId());
                // Ignore updates whose entity id now belongs to a different player
                if (entity instanceof Player player && !player.getUUID().equals(payload.playerUuid())) {
                    return;
                }
            }
            // Without a loaded level the payload is still forwarded, with a game time of 0.
            long gameTime = mc.level == null ? 0L : mc.level.getGameTime();
            BigCryNeoForgeClientCryingTracker.handle(payload, gameTime);
        });
    }
}
