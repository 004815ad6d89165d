// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client's own player.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    public class_746(class_638 world, int id, UUID uuid, String name) { super(world, id, uuid, name); }
}
