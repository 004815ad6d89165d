// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's copy of the world with the players it sees.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    /**
     * Needs no arguments, unlike Minecraft's ClientLevel, whose constructor takes the connection,
     * level data and dimension.
     */
    public ClientLevel() { super(true, 1L); }
    public List<AbstractClientPlayer> players() { return players; }
    @Override public List<AbstractClientPlayer> m_6907_() { return players(); }
    public void addPlayer(AbstractClientPlayer p) { players.add(p); entities.add(p); }
    public void removeEntity(int id) { players.removeIf(p -> p.getId() == id); entities.removeIf(e -> e.getId() == id); }
    public void setGameTime(long time) { gameTime = time; }
    public void setRaining(boolean raining) { this.raining = raining; }
}
