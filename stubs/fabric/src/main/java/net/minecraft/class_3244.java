// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection: packets sent to its client (kept in order) and packets from it.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_3244 {
    private final class_3222 player;
    public final List<byte[]> sent = new ArrayList<>();
    public final Deque<byte[]> inbox = new ArrayDeque<>();

    class_3244(class_3222 player) { this.player = player; }
    public class_3222 method_32311() { return player; }
}
