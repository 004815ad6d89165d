// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt: strikes living entities within 3 blocks for 5 damage once (unless visual only), then disappears.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, whose strike also sets hit entities on fire and can light blocks, this stub
 * only deals 5 damage.
 */
public class LightningBolt extends Entity {
    private ServerPlayer cause;
    private boolean visualOnly;
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }
    public void setCause(ServerPlayer cause) { this.cause = cause; }
    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    @Override public void tick() {
        super.tick();
        if (tickCount == 1 && !visualOnly && !level().isClientSide)
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3, 6, 3), LivingEntity::isAlive))
                if (!(e instanceof net.minecraft.world.entity.player.Player p && p.isCreative())) e.hurt(new DamageSource("lightningBolt"), 5.0F);
        if (tickCount >= 2) discard();
    }
    @Override public String describe() { return super.describe() + (cause == null ? "" : " caused by " + cause); }
    public void m_20879_(ServerPlayer a0) { setCause(a0); }
    public void m_20874_(boolean a0) { setVisualOnly(a0); }
}
