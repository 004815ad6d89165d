// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingDamageEvent: damage about to reduce health; amount can change, cancel = none.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingDamageEvent extends LivingEvent {
    private float amount;

    public LivingDamageEvent(LivingEntity entity, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() { return amount; }

    public void setAmount(float amount) { this.amount = amount; }
}
