// Stand-in for Minecraft's ThrownItemEntity (class_3857, with ThrownEntity/ProjectileEntity): owner, item, velocity from rotation, flight with gravity, collision with the ground.
package net.minecraft;

public abstract class class_3857 extends class_1297 implements class_3856 {
    private class_1297 owner;
    private class_1799 item;

    public class_3857(class_1299<? extends class_3857> type, class_1937 world) { super(type, world); }
    public class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) {
        this(type, world);
        method_5814(owner.x, owner.method_23320() - 0.1, owner.z);
        this.owner = owner;
    }
    protected abstract class_1792 method_16942();
    public void method_16940(class_1799 stack) { item = stack; }
    public class_1799 method_7495() { return item != null ? item : new class_1799(method_16942()); }
    public class_1297 method_24921() { return owner; }
    protected void method_7488(class_239 hit) { }
    /**
     * The shooter argument is ignored; Minecraft adds the shooter's own velocity, its vertical
     * part only when the shooter is airborne.
     */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        double r = Math.PI / 180, fx = -Math.sin(yaw * r) * Math.cos(pitch * r), fy = -Math.sin((pitch + roll) * r), fz = Math.cos(yaw * r) * Math.cos(pitch * r);
        class_243 v = new class_243(fx, fy, fz).method_1029();
        class_5819 rnd = world.field_9229;
        method_18800((v.field_1352 + rnd.method_43059() * 0.0075 * divergence) * speed, (v.field_1351 + rnd.method_43059() * 0.0075 * divergence) * speed, (v.field_1350 + rnd.method_43059() * 0.0075 * divergence) * speed);
    }
    @Override public void tick() {
        super.tick();
        if (y + vy <= class_1937.GROUND) {
            double t = (y - class_1937.GROUND) / -vy;
            method_5814(x + vx * t, class_1937.GROUND, z + vz * t);
            Shown.line("[projectile] " + describe() + " hit the ground");
            method_7488(new class_3965(new class_243(x, y, z), method_24515().method_10069(0, -1, 0)));
            method_31472();
            return;
        }
        x += vx; y += vy; z += vz;
        // Gravity is 0.05 per tick here; Minecraft's thrown entities use 0.03.
        vx *= 0.99; vy = vy * 0.99 - 0.05; vz *= 0.99;
    }
}
