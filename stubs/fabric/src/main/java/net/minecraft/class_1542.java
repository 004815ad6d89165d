// Stand-in for Minecraft's ItemEntity (class_1542): a dropped stack that falls to the ground and is picked up by a player walking into it.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.field_6052, world);
        method_5814(x, y, z);
        this.stack = stack;
    }
    public void method_6988() { pickupDelay = 10; }
    public class_1799 method_6983() { return stack; }
    /**
     * Never despawns, unlike Minecraft, which removes a dropped item after 6000 ticks.
     */
    @Override public void tick() {
        super.tick();
        vy -= 0.04;
        x += vx; y += vy; z += vz;
        if (y <= class_1937.GROUND) { y = class_1937.GROUND; vx = vy = vz = 0; }
        if (pickupDelay > 0) { pickupDelay--; return; }
        if (stack.method_7960()) { method_31472(); return; }
        for (class_1657 p : world.method_18456()) {
            if (p.dead || p.method_7325() || !p.method_5829().method_1009(1, 0.5, 1).method_994(method_5829())) continue;
            Shown.line("[pickup] " + p.name + " picked up " + stack);
            p.method_31548().method_7394(stack);
            method_31472();
            return;
        }
    }
    @Override public String describe() { return "item " + stack + " at " + Shown.pos(x, y, z); }
}
