// Stand-in for Minecraft's net.minecraft.world.entity.Mob: target (set through LivingChangeTargetEvent), navigation, look control.
package net.minecraft.world.entity;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    private LivingEntity target, refused;
    private int refusedAt = -1000;
    private boolean aggressive;
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity newTarget) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, newTarget));
        if (event.isCanceled()) {
            if (newTarget != null && (newTarget != refused || tickCount - refusedAt >= 100)) MinecraftServer.OUT.accept(this + " -> " + newTarget + ": change-target event cancelled");
            if (newTarget != refused || tickCount - refusedAt >= 100) refusedAt = tickCount;
            refused = newTarget;
            return;
        }
        LivingEntity t = event.getNewAboutToBeSetTarget();
        if (t != target) MinecraftServer.OUT.accept(t == null ? this + " drops its target " + target : this + " targets " + t);
        target = t;
    }
    public boolean isAggressive() { return aggressive; }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    @Override public void tick() { super.tick(); if (!level().isClientSide && isAlive()) serverAiStep(); }
    /**
     * Only navigation ticks here, with no goal selectors, sensing or controls as in the public
     * class.
     */
    protected void serverAiStep() { navigation.tick(); }
    public LookControl m_21563_() { return getLookControl(); }
    public PathNavigation m_21573_() { return getNavigation(); }
    public LivingEntity m_5448_() { return getTarget(); }
    public boolean m_5912_() { return isAggressive(); }
    public void m_6710_(LivingEntity a0) { setTarget(a0); }
}
