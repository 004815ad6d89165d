// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: joins, logouts and respawns, with the player events in server order; keeps logged-out players' data.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Logged-out players are kept in memory by UUID and restored on the next join, while the real
     * list saves player data to disk.
     */
    private final Map<UUID, ServerPlayer> saved = new HashMap<>();
    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getName().getString().equals(name)) return p;
        return null;
    }
    public void placeNewPlayer(ServerPlayer player) {
        ServerPlayer old = saved.remove(player.getUUID());
        if (old != null) player.restoreFrom(old, true);
        players.add(player);
        server.overworld().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.overworld().removePlayerImmediately(player);
        players.remove(player);
        saved.put(player.getUUID(), player);
    }
    public ServerPlayer respawn(ServerPlayer old) {
        server.overworld().removePlayerImmediately(old);
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), old.getName().getString(), old.permissionLevel());
        fresh.restoreFrom(old, false);
        // Every respawn here counts as a death clone.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        players.set(players.indexOf(old), fresh);
        server.overworld().addNewPlayer(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }
    public List<ServerPlayer> m_11314_() { return getPlayers(); }
}
