// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player as the client sees it (mirrors the server's player, same id).
package net.minecraft;

import java.util.UUID;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, int id, UUID uuid, String name) {
        super(world, name);
        method_5838(id);
        this.uuid = uuid;
    }
    /**
     * Always wide Steve here, unlike Minecraft, which gives the player's own or UUID-chosen skin.
     */
    public class_8685 method_52814() { return new class_8685(class_2960.method_60656("textures/entity/player/wide/steve.png"), class_8685.class_7920.field_41123); }
}
