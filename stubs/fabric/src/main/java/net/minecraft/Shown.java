// Not a Minecraft class: the stand-in game's screen and log, where it shows what happened (messages, spawns, particles, sounds, HUD, renders).
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

public final class Shown {
    public static Consumer<String> out = System.out::println;
    static final Map<String, Integer> PARTICLES = new TreeMap<>(), CLIENT_PARTICLES = new TreeMap<>(), SOUNDS = new TreeMap<>();

    public static void line(String s) { out.accept(s); }
    static void count(Map<String, Integer> m, Object what, int n) { m.merge(String.valueOf(what), n, Integer::sum); }
    static String sum(Map<String, Integer> m) {
        StringBuilder b = new StringBuilder();
        m.forEach((k, v) -> b.append(b.length() > 0 ? ", " : "").append(k).append(" x").append(v));
        m.clear();
        return b.toString();
    }
    public static void flush(long time) {
        if (!PARTICLES.isEmpty() || !CLIENT_PARTICLES.isEmpty())
            line("[particles t=" + time + "]" + (PARTICLES.isEmpty() ? "" : " server: " + sum(PARTICLES)) + (CLIENT_PARTICLES.isEmpty() ? "" : " client: " + sum(CLIENT_PARTICLES)));
        if (!SOUNDS.isEmpty()) line("[sounds t=" + time + "] " + sum(SOUNDS));
    }
    public static String pos(double x, double y, double z) { return String.format("(%.1f, %.1f, %.1f)", x, y, z); }
}
