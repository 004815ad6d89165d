// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: ticks time, weather, entities and block entities; player tracking (posting Start/StopTracking).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private int clearWeatherTime, rainTime;
    public ServerLevel(MinecraftServer server) { super(false, 0L); this.server = server; }
    public MinecraftServer getServer() { return server; }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities); }
    @Override public List<ServerPlayer> m_6907_() { return players(); }
    public List<ServerPlayer> players() { return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    /**
     * Particles are only tallied per type here and the count is all players, while the real method
     * sends packets to players in range and returns how many received them.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(type.id(), count, Integer::sum);
        return players().size();
    }
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        clearWeatherTime = clearTime; rainTime = weatherTime;
        if (this.raining != raining) MinecraftServer.OUT.accept(raining ? "weather: rain starts for " + weatherTime + " ticks" : "weather: rain stops, clear for " + clearTime + " ticks");
        this.raining = raining;
    }
    public int clearWeatherTime() { return clearWeatherTime; }
    public void tick() {
        gameTime++;
        if (clearWeatherTime > 0) clearWeatherTime--;
        else if (rainTime > 0 && --rainTime == 0 && raining) setWeatherParameters(0, 0, false, false);
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
        blockEntities.values().forEach(be -> be.tick());
        updateTracking();
    }
    public void addNewPlayer(ServerPlayer player) { entities.add(player); updateTracking(); }
    public void removePlayerImmediately(ServerPlayer player) {
        for (ServerPlayer other : players())
            if (other != player) {
                if (player.seenBy.remove(other)) NeoForge.EVENT_BUS.post(new PlayerEvent.StopTracking(other, player));
                if (other.seenBy.remove(player)) NeoForge.EVENT_BUS.post(new PlayerEvent.StopTracking(player, other));
            }
        entities.remove(player);
    }
    /**
     * Every player here tracks every other player whatever the distance, while the real server
     * tracks only within range.
     */
    private void updateTracking() {
        for (ServerPlayer target : players()) for (ServerPlayer viewer : players())
            if (viewer != target && target.seenBy.add(viewer)) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(viewer, target));
    }
    public <T extends ParticleOptions> int m_8767_(T a0, double a1, double a2, double a3, int a4, double a5, double a6, double a7, double a8) { return sendParticles(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    public void m_8606_(int a0, int a1, boolean a2, boolean a3) { setWeatherParameters(a0, a1, a2, a3); }
}
