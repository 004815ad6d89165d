// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: turns a mob toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    public LookControl(Mob mob) { this.mob = mob; }
    public void setLookAt(Entity e, float maxYaw, float maxPitch) {
        mob.setYRot((float) Math.toDegrees(Math.atan2(e.getZ() - mob.getZ(), e.getX() - mob.getX())) - 90.0F);
    }
    public void m_24960_(Entity a0, float a1, float a2) { setLookAt(a0, a1, a2); }
}
