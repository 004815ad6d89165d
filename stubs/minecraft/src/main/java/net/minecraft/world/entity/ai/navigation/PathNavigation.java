// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: walks a mob toward an entity, 0.25 blocks x speed a tick, until 1 block away.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speed;
    public PathNavigation(Mob mob) { this.mob = mob; }
    public boolean moveTo(Entity e, double speed) { target = e; this.speed = speed; return true; }
    public void stop() { target = null; }
    public Entity getTarget() { return target; }
    /**
     * Movement is a straight line on the horizontal plane with no path or terrain, unlike the
     * public class, which follows a computed path.
     */
    public void tick() {
        if (target == null) return;
        double dx = target.getX() - mob.getX(), dz = target.getZ() - mob.getZ(), dist = Math.sqrt(dx * dx + dz * dz);
        if (dist <= 1.0 || target.isRemoved()) { target = null; return; }
        double step = Math.min(dist - 1.0, speed * 0.25);
        mob.setPos(mob.getX() + dx / dist * step, mob.getY(), mob.getZ() + dz / dist * step);
    }
    public boolean m_5624_(Entity a0, double a1) { return moveTo(a0, a1); }
    public void m_26573_() { stop(); }
}
