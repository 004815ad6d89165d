// Stand-in for Minecraft's net.minecraft.world.entity.monster.Monster: a hostile mob that looks for the nearest survival player within 16 blocks every 10 ticks.
package net.minecraft.world.entity.monster;

import java.util.Comparator;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }
    /**
     * Target search is built into this stub, whereas the public Monster gets its targets from
     * goals that subclasses register.
     */
    @Override protected void serverAiStep() {
        super.serverAiStep();
        if (tickCount % 10 != 0) return;
        LivingEntity t = getTarget();
        if (t != null && (!t.isAlive() || t instanceof Player p && (p.isCreative() || p.isSpectator()))) setTarget(null);
        if (getTarget() == null)
            level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(16), p -> p.isAlive() && !p.isCreative() && !p.isSpectator())
                    .stream().min(Comparator.comparingDouble(this::distanceToSqr)).ifPresent(this::setTarget);
    }
}
