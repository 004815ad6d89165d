/*
 * Registers the client receiver for player crying payloads. Each payload is handed to the client
 * thread, checked against the entity currently loaded under its id, and passed to the crying
 * tracker with the world's game time.
 */
package cn.dalsatia.bigcry.fabric.client;

import cn.dalsatia.bigcry.fabric.network.BigCryFabricPlayerCryingPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1657;

@Environment(EnvType.CLIENT)
public final class BigCryFabricClientNetworking {
    private BigCryFabricClientNetworking() {
    }

    public static void initialize() {
        ClientPlayNetworking.registerGlobalReceiver(BigCryFabricPlayerCryingPayload.ID, (payload, context) -> {
            // Tracker updates run on the client thread through execute, not on the networking
            // thread.
            context.client().execute(() -> {
                // With no world loaded, the game time is 0 and the payload is still stored without
                // the entity check.
                long gameTime = context.client().field_1687 == null ? 0L : context.client().field_1687.method_8510();
                if (context.client().field_1687 != null) {
                    class_1297 entity = context.client().field_1687.method_8469(payload.entityId());
                    // A payload is dropped only when the id resolves to a player with a different
                    // UUID; ids that are not loaded or belong to non-players still reach the
                    // tracker, which applies its own UUID and revision checks.
                    if (entity instanceof class_1657 player && !player.method_5667().equals(payload.playerUuid())) {
                        return;
                    }
                }
                BigCryFabricClientCryingTracker.handle(payload, gameTime);
            });
        });
    }
}
