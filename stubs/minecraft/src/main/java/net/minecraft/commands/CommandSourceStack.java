// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    private final MinecraftServer server;
    public CommandSourceStack(ServerPlayer player, int permissionLevel, MinecraftServer server) { this.player = player; this.permissionLevel = permissionLevel; this.server = server; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public MinecraftServer getServer() { return server; }
    public ServerPlayer getPlayer() { return player; }
    /**
     * In this stub the message always goes to the player, while the real class honours the command
     * feedback game rule and also serves sources that are not players.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component m = message.get();
        player.displayClientMessage(m, false);
        if (broadcastToOps) for (ServerPlayer op : server.getPlayerList().getPlayers())
            if (op != player && op.hasPermissions(2)) op.displayClientMessage(Component.literal("[" + player + ": " + m.getString() + "]"), false);
    }
    public void sendFailure(Component message) { player.displayClientMessage(message, false); }
    public boolean m_6761_(int a0) { return hasPermission(a0); }
    public void m_288197_(Supplier<Component> a0, boolean a1) { sendSuccess(a0, a1); }
}
