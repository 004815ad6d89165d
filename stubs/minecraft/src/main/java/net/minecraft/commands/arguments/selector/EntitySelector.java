// Stand-in for Minecraft's net.minecraft.commands.arguments.selector.EntitySelector: finds the player a selector names.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String name;
    public EntitySelector(String name) { this.name = name; }
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        // Resolves only @s or a player name, unlike Minecraft's full selectors.
        ServerPlayer p = name.equals("@s") ? source.getPlayer() : source.getServer().getPlayerList().getPlayerByName(name);
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }
}
