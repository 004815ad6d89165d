/*
 * Connects the mod's two payload types and several server events to the crying and player-state
 * services. Nothing here takes effect until initialize runs, because it does all the registration.
 * Client toggle requests go to handleToggleRequest. Join, disconnect, entity-tracking and respawn
 * events sync, clear, load or save each player's crying state for the matching viewers.
 */
package cn.dalsatia.bigcry.fabric.network;

import cn.dalsatia.bigcry.fabric.player.BigCryFabricCryingService;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricPlayerStateManager;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

/**
 * Fabric 平台的网络通信初始化工具类
 * 
 * <p>负责注册所有网络负载类型和事件处理器，包括：
 * <ul>
 *   <li>哭泣状态同步负载（服务器到客户端）</li>
 *   <li>哭泣切换请求负载（客户端到服务器）</li>
 *   <li>玩家连接事件处理</li>
 *   <li>玩家追踪事件处理</li>
 *   <li>玩家重生事件处理</li>
 * </ul>
 * 
 * <p>该类仅负责初始化，不包含实际的业务逻辑，所有逻辑由服务层处理。
 */
public final class BigCryFabricNetworking {

    private BigCryFabricNetworking() {}

    public static void initialize() {
        PayloadTypeRegistry.playC2S().register(
                BigCryFabricCryingTogglePayload.ID,
                BigCryFabricCryingTogglePayload.CODEC
        );
        PayloadTypeRegistry.playS2C().register(
                BigCryFabricPlayerCryingPayload.ID,
                BigCryFabricPlayerCryingPayload.CODEC
        );

        ServerPlayNetworking.registerGlobalReceiver(
                BigCryFabricCryingTogglePayload.ID,
                (payload, context) -> context.server().execute(
                        () -> BigCryFabricCryingService.handleToggleRequest(
                                context.player(),
                                payload.requestCrying()
                        )
                )
        );

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
        {
            class_3222 player = handler.method_32311();
            // On join, the current crying state is synced before the stored state is loaded for
            // the player.
            BigCryFabricCryingService.sync(player);
            BigCryFabricPlayerStateManager.loadPlayer(player);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
        {
            class_3222 player = handler.method_32311();
            // Saves first, then sends this player's clear to every viewer tracking them, and drops
            // the player from the crying service only after those clears.
            BigCryFabricPlayerStateManager.savePlayer(player);
            for (class_3222 trackingPlayer : PlayerLookup.tracking(player))
            {
                BigCryFabricCryingService.clearTo(player, trackingPlayer);
            }
            BigCryFabricCryingService.remove(player);
        });

        // Tracking events fire for any entity, but only players are handled: start sends the
        // tracked player's state to the viewer, and stop clears it.
        EntityTrackingEvents.START_TRACKING.register((trackedEntity, player) ->
        {
            if (trackedEntity instanceof class_3222 trackedPlayer)
            {
                BigCryFabricCryingService.syncTo(trackedPlayer, player);
            }
        });

        EntityTrackingEvents.STOP_TRACKING.register((trackedEntity, player) ->
        {
            if (trackedEntity instanceof class_3222 trackedPlayer)
            {
                BigCryFabricCryingService.clearTo(trackedPlayer, player);
            }
        });

        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
        {
            // The new player object is reset in the crying service before its stored state is
            // reloaded onto it, and oldPlayer is not used.
            BigCryFabricCryingService.resetForRespawn(newPlayer);
            // 重新加载玩家状态
            BigCryFabricPlayerStateManager.loadPlayer(newPlayer);
        });
    }
}
