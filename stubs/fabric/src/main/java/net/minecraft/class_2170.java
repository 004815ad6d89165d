// Stand-in for Minecraft's CommandManager (class_2170): builds the dispatcher (vanilla gamemode + Fabric's CommandRegistrationCallback) and runs command lines.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        LiteralArgumentBuilder<class_2168> gamemode = method_9247("gamemode");
        // Offers only three modes and no target argument; Minecraft's gamemode also has adventure
        // and takes target players.
        for (String mode : new String[] {"survival", "creative", "spectator"})
            gamemode.then(method_9247(mode).requires(s -> s.method_9228().method_5687(2)).executes(c -> {
                ((class_3222) c.getSource().method_9228()).gameMode = mode;
                c.getSource().method_9226(() -> class_2561.method_43470("Set own game mode to " + mode), true);
                return 1;
            }));
        dispatcher.register(gamemode);
        // Passes null where Fabric supplies the registry access.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_5364.field_25421);
    }
    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }
    public static LiteralArgumentBuilder<class_2168> method_9247(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    public void execute(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            ((class_3222) source.method_9228()).method_7353(class_2561.method_43470(e.getMessage()).method_54663(0xFF5555), false);
        }
    }

    public enum class_5364 { field_25421 }
}
