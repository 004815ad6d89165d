// Stand-in for Minecraft's EntityNavigation (class_1408): walks the mob toward where it was sent.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_243 goal;
    private double speed;

    class_1408(class_1308 mob) { this.mob = mob; }
    public boolean method_6335(class_1297 target, double speed) { goal = new class_243(target.x, target.y, target.z); this.speed = speed; return true; }
    public void method_6340() { goal = null; }
    void tick() {
        if (goal == null) return;
        // Walks straight on x and z with no pathfinding, unlike Minecraft's navigation.
        double dx = goal.field_1352 - mob.x, dz = goal.field_1350 - mob.z, d = Math.sqrt(dx * dx + dz * dz), step = 0.2 * speed;
        if (d <= 1.0) { goal = null; return; }
        mob.x += dx / d * Math.min(step, d);
        mob.z += dz / d * Math.min(step, d);
    }
}
