// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a connected player on the server (offline-mode uuid, op level, advancements, connection).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 networkHandler = new class_3244(this);

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        x = 0.5; y = class_1937.GROUND; z = 0.5;
    }
    public class_3218 method_51469() { return (class_3218) world; }
    public class_2985 method_14236() { return method_5682().method_3851().tracker(this); }
    @Override public boolean method_5687(int level) { return method_5682().method_3760().opLevel(uuid) >= level; }
    /**
     * Prints the message rather than sending a packet; overlay still means action bar.
     */
    @Override public void method_7353(class_2561 message, boolean overlay) { Shown.line("[" + (overlay ? "actionbar " : "chat ") + name + "] " + message); }
}
