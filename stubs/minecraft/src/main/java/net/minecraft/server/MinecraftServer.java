// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the integrated server with one overworld; posts ServerTickEvent.Post after each tick.
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    public static Consumer<String> OUT = System.out::println;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    /**
     * Only the overworld ticks and only ServerTickEvent.Post is posted, while the real server also
     * posts ServerTickEvent.Pre first.
     */
    public void tickServer() {
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
    public ServerAdvancementManager m_129889_() { return getAdvancements(); }
    public PlayerList m_6846_() { return getPlayerList(); }
}
