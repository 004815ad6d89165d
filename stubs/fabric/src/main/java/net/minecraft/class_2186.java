// Stand-in for Minecraft's EntityArgumentType (class_2186): a player name argument resolved against the online players.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9305() { return new class_2186(); }
    public String parse(String token) { return token; }
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        // Exact names only; Minecraft also parses selectors.
        for (class_3222 p : context.getSource().server.method_3760().method_14571()) if (p.name.equals(wanted)) return p;
        throw new CommandSyntaxException("No player was found");
    }
}
