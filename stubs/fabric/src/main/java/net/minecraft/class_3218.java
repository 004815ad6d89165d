// Stand-in for Minecraft's ServerWorld (class_3218): the server's world with its players, particles and weather.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) { this.server = server; }
    public boolean method_8608() { return false; }
    public MinecraftServer method_8503() { return server; }
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_3222 p && !p.method_31481()) players.add(p);
        return players;
    }
    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities); }
    /**
     * Returns the requested count; Minecraft returns how many players the particles were sent to.
     */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Shown.count(Shown.PARTICLES, particle, count);
        return count;
    }
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.raining = raining;
        Shown.line("[weather] " + (raining ? "rain for " + rainDuration : "clear for " + clearDuration) + " ticks");
    }
}
