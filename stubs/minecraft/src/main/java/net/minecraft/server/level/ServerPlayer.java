// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a connected player on the server, with permission level, advancements and the payloads its client received.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server, f_8924_;
    private final int permissionLevel;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    public final List<CustomPacketPayload> received = new ArrayList<>();
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.f_8924_ = this.server = server; this.permissionLevel = permissionLevel;
        setPos(0.5, 64, 0.5);
    }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public PlayerAdvancements getAdvancements() { return advancements; }
    public int permissionLevel() { return permissionLevel; }
    @Override public boolean hasPermissions(int level) { return permissionLevel >= level; }
    /**
     * The message is printed here rather than sent to the client.
     */
    @Override public void displayClientMessage(Component message, boolean actionBar) {
        MinecraftServer.OUT.accept("[" + this + (actionBar ? " action bar] " : " chat] ") + message.getString());
    }
    /**
     * This always returns true and only instabuild follows creative, while the real method returns
     * false when the mode is unchanged and updates all abilities.
     */
    public boolean setGameMode(GameType type) { gameType = type; getAbilities().f_35937_ = getAbilities().instabuild = type == GameType.CREATIVE; return true; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, permissionLevel, server); }
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        copyState(old, keepEverything);
        if (keepEverything) setPersistentData(old.getPersistentData());
    }
    public PlayerAdvancements m_8960_() { return getAdvancements(); }
    public ServerLevel m_284548_() { return serverLevel(); }
}
