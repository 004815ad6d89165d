// Stand-in for Minecraft's PlayerManager (class_3324): ops, connect/disconnect/respawn with the Fabric connection, tracking and respawn events in the server's order.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    public final Map<UUID, Integer> ops = new HashMap<>();

    public class_3324(MinecraftServer server) { this.server = server; }
    public List<class_3222> method_14571() { return new ArrayList<>(players); }
    int opLevel(UUID id) { return ops.getOrDefault(id, 0); }
    public void connect(class_3222 player) {
        players.add(player);
        server.method_30002().method_8649(player);
        track(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler, new net.fabricmc.fabric.api.networking.v1.PacketSender() { }, server);
    }
    public void remove(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.networkHandler, server);
        untrack(player);
        player.method_31472();
        players.remove(player);
    }
    public class_3222 respawn(class_3222 old) {
        untrack(old);
        old.method_31472();
        class_3222 fresh = new class_3222(server, server.method_30002(), old.name);
        // Only the game mode carries over here; Minecraft's respawn copies much more of the old
        // player's state into the new one.
        fresh.gameMode = old.gameMode;
        fresh.networkHandler.sent.addAll(old.networkHandler.sent);
        players.set(players.indexOf(old), fresh);
        server.method_30002().method_8649(fresh);
        track(fresh);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, false);
        return fresh;
    }
    private void track(class_3222 player) {
        for (class_3222 other : players)
            if (other != player) {
                EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(player, other);
                EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(other, player);
            }
    }
    private void untrack(class_3222 player) {
        for (class_3222 other : players)
            if (other != player) {
                EntityTrackingEvents.STOP_TRACKING.invoker().onStopTracking(player, other);
                EntityTrackingEvents.STOP_TRACKING.invoker().onStopTracking(other, player);
            }
    }
}
