/*
 * Client tick and connection handling for crying. At the start of each tick it watches the local
 * player's crying flag from the tracker. When a cry begins it switches to third-person view, and
 * it keeps clearing movement and action keys while the cry lasts. When the cry ends or the player
 * is gone, it restores the saved view. At the end of each tick it prunes the tracker, sends start
 * or stop toggles for the cry key and a sneak press, and spawns particles for crying players on
 * even game ticks.
 */
package cn.dalsatia.bigcry.fabric.client;

import cn.dalsatia.bigcry.fabric.network.BigCryFabricCryingTogglePayload;

import java.util.HashMap;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_5498;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public final class BigCryFabricClientEvents {
    /**
     * Previous sneak state, kept so that holding sneak sends only one stop request.
     */
    private static boolean lastSneakPressed;
    /**
     * Crying state seen on the last start tick, used to detect when a cry begins and ends.
     */
    private static boolean wasLocalPlayerCrying;
    /**
     * Perspective saved when a cry began; null when nothing is saved.
     */
    private static class_5498 previousPerspective;

    private BigCryFabricClientEvents() {
    }

    public static void register(class_304 cryKeyBinding) {
        ClientTickEvents.START_CLIENT_TICK.register(BigCryFabricClientEvents::onStartClientTick);
        ClientTickEvents.END_CLIENT_TICK.register(client -> onEndClientTick(client, cryKeyBinding));
        // On disconnect the view is restored and all static state is reset, so nothing carries
        // over into the next connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            restorePerspective(client);
            BigCryFabricClientCryingTracker.clear();
            lastSneakPressed = false;
            wasLocalPlayerCrying = false;
        });
    }

    private static void onStartClientTick(class_310 client) {
        // With no local player, a view saved during a cry is restored and the edge flags are
        // reset.
        if (client.field_1724 == null) {
            if (wasLocalPlayerCrying) {
                restorePerspective(client);
            }
            lastSneakPressed = false;
            wasLocalPlayerCrying = false;
            return;
        }
        boolean crying = BigCryFabricClientCryingTracker.isCrying(client.field_1724.method_5628());
        if (crying) {
            if (!wasLocalPlayerCrying) {
                switchToThirdPerson(client);
            }
            // Keys are cleared on every tick of the cry, not only the first, so held or newly
            // pressed keys cannot act while crying.
            lockMovementKeys(client);
            lockActionKeys(client);
        } else if (wasLocalPlayerCrying) {
            restorePerspective(client);
        }
        // Updated after the branches so that the next tick can see whether the crying flag
        // changed.
        wasLocalPlayerCrying = crying;
    }

    private static void onEndClientTick(class_310 client, class_304 cryKeyBinding) {
        if (client.field_1724 == null) {
            return;
        }
        if (client.field_1687 != null) {
            // Built from the current world's players, so the tracker keeps only entries whose
            // entity id and UUID still match a loaded player.
            HashMap<Integer, UUID> activePlayers = new HashMap<>(client.field_1687.method_18456().size());
            for (class_742 player : client.field_1687.method_18456()) {
                activePlayers.put(player.method_5628(), player.method_5667());
            }
            BigCryFabricClientCryingTracker.pruneTo(activePlayers);
        }
        boolean crying = BigCryFabricClientCryingTracker.isCrying(client.field_1724.method_5628());
        long gameTime = client.field_1687 == null ? 0L : client.field_1687.method_8510();
        // Drains every queued press in this tick so that none carry into later ticks. Each press
        // sends a start request only while not crying; stopping is done with sneak instead.
        while (cryKeyBinding.method_1436()) {
            if (!crying) {
                ClientPlayNetworking.send(new BigCryFabricCryingTogglePayload(true));
            }
        }
        boolean sneakPressed = client.field_1690.field_1832.method_1434();
        // Sends a stop only on the tick sneak goes from released to pressed; the crying value is
        // the tracker state read before any request was sent this tick.
        if (crying && sneakPressed && !lastSneakPressed) {
            ClientPlayNetworking.send(new BigCryFabricCryingTogglePayload(false));
        }
        lastSneakPressed = sneakPressed;
        // Particles spawn on even game ticks only, halving the spawn rate.
        if (client.field_1687 != null && (gameTime & 1L) == 0L) {
            for (class_742 player : client.field_1687.method_18456()) {
                if (BigCryFabricClientCryingTracker.isCrying(player.method_5628())) {
                    BigCryFabricCryingParticles.spawn(client, player, gameTime);
                }
            }
        }
    }

    private static void switchToThirdPerson(class_310 client) {
        // Saves the view only if none is saved yet, so a repeated switch cannot overwrite the
        // original view with third person.
        if (previousPerspective == null) {
            previousPerspective = client.field_1690.method_31044();
        }
        if (client.field_1690.method_31044() != class_5498.field_26665) {
            client.field_1690.method_31043(class_5498.field_26665);
        }
    }

    private static void restorePerspective(class_310 client) {
        if (previousPerspective != null && client.field_1690.method_31044() != previousPerspective) {
            client.field_1690.method_31043(previousPerspective);
        }
        // Cleared in every case, so the next cry saves the view that is current at that time.
        previousPerspective = null;
    }

    private static void lockMovementKeys(class_310 client) {
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1913.method_23481(false);
        client.field_1690.field_1881.method_23481(false);
        client.field_1690.field_1849.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
        client.field_1690.field_1867.method_23481(false);
    }

    private static void lockActionKeys(class_310 client) {
        client.field_1690.field_1886.method_23481(false);
        client.field_1690.field_1904.method_23481(false);
        client.field_1690.field_1871.method_23481(false);
    }
}
