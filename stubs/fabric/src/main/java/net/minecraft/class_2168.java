// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command; feedback to them and (broadcast) to other ops.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;
    public final MinecraftServer server;

    public class_2168(class_3222 player, MinecraftServer server) { this.player = player; this.server = server; }
    public class_1297 method_9228() { return player; }
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 text = feedback.get();
        player.method_7353(text, false);
        if (broadcastToOps)
            for (class_3222 op : server.method_3760().method_14571())
                if (op != player && op.method_5687(2)) op.method_7353(class_2561.method_43469("chat.type.admin", player.method_5477(), text), false);
    }
}
