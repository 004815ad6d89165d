// Stand-in for Minecraft's World (class_1937): time, weather, a flat ground (stone below y=64), placed blocks, block entities and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_4538 {
    public static final int GROUND = 64;
    public final class_5819 field_9229 = class_5819.method_43049(0);
    public long time;
    public boolean raining;
    public final List<class_1297> entities = new ArrayList<>();
    public final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    public final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public long method_8510() { return time; }
    public abstract boolean method_8608();
    public abstract List<? extends class_1657> method_18456();
    public MinecraftServer method_8503() { return null; }
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : new ArrayList<>(entities))
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
    public class_1657 method_18470(java.util.UUID id) { for (class_1657 p : method_18456()) if (p.method_5667().equals(id)) return p; return null; }
    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }
    /**
     * Unplaced positions read as stone below GROUND and air above, unlike Minecraft, which reads
     * generated chunks.
     */
    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos);
        return s != null ? s : (pos.method_10264() < GROUND ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }
    /**
     * Every position gives an empty fluid state here, unlike Minecraft, which returns the fluid
     * there.
     */
    public class_3610 method_8316(class_2338 pos) { return class_3610.EMPTY; }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
    /**
     * Only placed solid blocks in the column block the sky here; Minecraft compares sky light
     * instead.
     */
    public boolean method_8311(class_2338 pos) {
        for (Map.Entry<class_2338, class_2680> b : blocks.entrySet())
            if (b.getValue().method_26204().solid && b.getKey().method_10263() == pos.method_10263() && b.getKey().method_10260() == pos.method_10260() && b.getKey().method_10264() > pos.method_10264()) return false;
        return pos.method_10264() >= GROUND;
    }
    public class_2874 method_8597() { return new class_2874(true); }
    public boolean method_8419() { return raining; }
    /**
     * Empty body, so no listener is notified, unlike Minecraft.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) { }
    /**
     * Always returns true and ignores flags; Minecraft returns false when the state is not set.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = blocks.put(pos, state);
        Shown.line("[block] " + pos + " " + (old == null ? "placed " : old + " -> ") + state);
        return true;
    }
    public boolean method_8649(class_1297 e) {
        e.world = this;
        entities.add(e);
        if (!method_8608()) Shown.line("[spawn] " + e.describe());
        return true;
    }
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) { Shown.count(Shown.SOUNDS, sound, 1); }
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) { Shown.count(Shown.SOUNDS, sound, 1); }
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) { Shown.count(Shown.CLIENT_PARTICLES, particle, 1); }
    public void tick() {
        time++;
        for (class_1297 e : new ArrayList<>(entities)) if (!e.method_31481()) e.tick();
        entities.removeIf(class_1297::method_31481);
        for (class_2586 be : new ArrayList<>(blockEntities.values())) be.tick();
    }
}
