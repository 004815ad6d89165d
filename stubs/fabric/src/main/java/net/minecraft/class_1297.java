// Stand-in for Minecraft's Entity (class_1297): id, uuid, world, position, velocity, rotation, age and removal.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static int nextId = 1;
    protected final class_1299<?> type;
    public class_1937 world;
    private int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    public double x, y, z, vx, vy, vz;
    public float yaw, pitch;
    public int field_6012;
    public boolean sprinting;
    private boolean removed;

    protected class_1297(class_1299<?> type, class_1937 world) { this.type = type; this.world = world; }
    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public class_238 method_5829() { double w = type.dims.width() / 2; return new class_238(x - w, y, z - w, x + w, y + type.dims.height(), z + w); }
    public class_2561 method_5477() { return class_2561.method_43471("entity." + class_1299.method_5890(type).toString().replace(':', '.')); }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world.method_8503(); }
    public boolean method_5687(int level) { return false; }
    public void method_5728(boolean s) { sprinting = s; }
    /**
     * Always false, unlike Minecraft, where it is true while the entity touches water.
     */
    public boolean method_5799() { return false; }
    public boolean method_5805() { return !removed; }
    /**
     * Always false, unlike Minecraft, where it tells whether the entity's eyes are under water.
     */
    public boolean method_5869() { return false; }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double method_5858(class_1297 o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }
    public class_1299<?> method_5864() { return type; }
    public boolean method_5643(class_1282 source, float amount) { return false; }
    public boolean method_7325() { return false; }
    public float method_17682() { return type.dims.height(); }
    public void method_18800(double vx, double vy, double vz) { this.vx = vx; this.vy = vy; this.vz = vz; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23320() { return y + type.dims.height() * 0.85; }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_31472() { removed = true; }
    public boolean method_31481() { return removed; }
    /**
     * Only counts age up; Minecraft's entity tick also handles fire, fluids and portals.
     */
    public void tick() { field_6012++; }
    public String describe() { return class_1299.method_5890(type).method_12832() + " #" + id + " at " + Shown.pos(x, y, z); }
}
