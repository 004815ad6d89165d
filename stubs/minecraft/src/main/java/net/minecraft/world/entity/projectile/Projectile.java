// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile: owner, shooting, and the hit where it lands.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;
    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }
    /**
     * The shooter's own motion and the inaccuracy spread are ignored here, while the public class
     * adds both to the velocity.
     */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double f = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot)), g = -Math.sin(Math.toRadians(xRot + roll)), h = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double len = Math.sqrt(f * f + g * g + h * h);
        setDeltaMovement(f / len * velocity, g / len * velocity, h / len * velocity);
    }
    protected void onHit(HitResult result) { m_6532_(result); }
    protected void m_6532_(HitResult result) {}
    public void land(Vec3 at) { setPos(at.x, at.y, at.z); onHit(new BlockHitResult(at)); }
    public Entity m_19749_() { return getOwner(); }
    public void m_37251_(Entity a0, float a1, float a2, float a3, float a4, float a5) { shootFromRotation(a0, a1, a2, a3, a4, a5); }
}
