// Stand-in for Minecraft's OtherClientPlayerEntity (class_745): another player the client sees.
package net.minecraft;

import java.util.UUID;

public class class_745 extends class_742 {
    public class_745(class_638 world, int id, UUID uuid, String name) { super(world, id, uuid, name); }
}
