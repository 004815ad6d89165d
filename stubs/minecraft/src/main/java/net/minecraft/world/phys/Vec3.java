// Stand-in for Minecraft's net.minecraft.world.phys.Vec3: a position or motion vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z, f_82479_, f_82480_, f_82481_;
    public Vec3(double x, double y, double z) { this.f_82479_ = this.x = x; this.f_82480_ = this.y = y; this.f_82481_ = this.z = z; }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 cross(Vec3 v) { return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }
    public Vec3 normalize() { double l = Math.sqrt(x * x + y * y + z * z); return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l); }
    /**
     * Rounds to two decimals with no spaces, e.g. (1.00,2.50,0.00). Minecraft's Vec3 prints the
     * full doubles separated by ", ".
     */
    @Override public String toString() { return String.format("(%.2f,%.2f,%.2f)", x, y, z); }
    public Vec3 m_82520_(double a0, double a1, double a2) { return add(a0, a1, a2); }
    public Vec3 m_82549_(Vec3 a0) { return add(a0); }
    public Vec3 m_82537_(Vec3 a0) { return cross(a0); }
    public Vec3 m_82541_() { return normalize(); }
    public Vec3 m_82490_(double a0) { return scale(a0); }
}
