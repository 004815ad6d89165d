// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingDamageEvent: damage about to be taken from health.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    protected LivingDamageEvent(LivingEntity entity) { super(entity); }
    public static class Pre extends LivingDamageEvent {
        private float newDamage;
        /**
         * This Pre carries no damage source or container, unlike NeoForge's.
         */
        public Pre(LivingEntity entity, float damage) { super(entity); newDamage = damage; }
        public float getNewDamage() { return newDamage; }
        public void setNewDamage(float damage) { newDamage = damage; }
    }
}
