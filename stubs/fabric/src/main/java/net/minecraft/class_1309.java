// Stand-in for Minecraft's LivingEntity (class_1309): health, damage with hurt cooldown (Fabric's ALLOW_DEATH/AFTER_DAMAGE fired as Fabric does), effects, hands and item use.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    protected float health = 20;
    public int field_6235, timeUntilRegen;
    float lastDamageTaken;
    public boolean dead;
    public final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    public final class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};
    public class_1799 activeStack;
    class_1268 activeHand;
    int useTimeLeft;

    protected class_1309(class_1299<?> type, class_1937 world) { super(type, world); }
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.effect);
        if (old != null && old.amplifier >= effect.amplifier && old.duration >= effect.duration) return false;
        effects.put(effect.effect, effect);
        Shown.line("[effect] " + method_5477().getString() + " + " + effect);
        return true;
    }
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
    public float method_6032() { return health; }
    /**
     * Fixed at 20 here; Minecraft reads the max-health attribute, which differs between mobs.
     */
    public float method_6063() { return 20; }
    public void method_6033(float h) { health = Math.max(0, Math.min(h, method_6063())); }
    public void method_6075() {
        if (activeStack != null) Shown.line("[item] " + method_5477().getString() + " stopped using " + activeStack.method_7909());
        activeStack = null;
    }
    public boolean method_6109() { return false; }
    public boolean method_5805() { return super.method_5805() && health > 0; }
    public class_1799 method_5998(class_1268 hand) { return hands[hand.ordinal()]; }
    public void method_6122(class_1268 hand, class_1799 stack) { hands[hand.ordinal()] = stack; }
    public void method_6019(class_1268 hand) {
        activeHand = hand;
        activeStack = method_5998(hand);
        useTimeLeft = activeStack.method_7909().method_7881(activeStack, this);
    }
    protected boolean invulnerableTo(class_1282 source) { return false; }
    public boolean method_5643(class_1282 source, float amount) {
        if (invulnerableTo(source) || world.method_8608() || health <= 0) return false;
        float dealt = amount;
        if (timeUntilRegen > 10) {
            if (amount <= lastDamageTaken) return false;
            dealt = amount - lastDamageTaken;
        } else {
            timeUntilRegen = 20;
            field_6235 = 10;
        }
        lastDamageTaken = amount;
        // Health drops by the raw amount, while Minecraft first lowers damage by armor, Resistance
        // and enchantments.
        method_6033(health - dealt);
        Shown.line("[damage] " + method_5477().getString() + " took " + dealt + ", health " + health);
        if (health <= 0) {
            if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) return false;
            die();
            return true;
        }
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, dealt, false);
        return true;
    }
    /**
     * Only marks the entity dead; Minecraft's death handling also drops loot and experience and
     * fires Fabric's after-death event.
     */
    public void die() {
        health = 0;
        dead = true;
        Shown.line("[death] " + method_5477().getString() + " died");
    }
    @Override public void tick() {
        super.tick();
        if (field_6235 > 0) field_6235--;
        if (timeUntilRegen > 0) timeUntilRegen--;
        effects.values().removeIf(e -> --e.duration <= 0);
        if (activeStack != null) {
            if (activeStack.method_7909().method_7853(activeStack) == class_1839.field_8946 && useTimeLeft % 4 == 0)
                world.method_43128(null, x, y, z, activeStack.method_7909().method_21831(), class_3419.field_15248, 0.5F, 1F);
            if (--useTimeLeft <= 0) {
                class_1799 used = activeStack;
                class_1792 item = used.method_7909();
                class_1799 result = item.method_7861(used, world, this);
                if (result != used) method_6122(activeHand, result);
                activeStack = null;
                Shown.line("[item] " + method_5477().getString() + " finished using " + item + ", hand: " + method_5998(activeHand));
            }
        }
    }
}
