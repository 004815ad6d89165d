// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, damage (posting LivingDamageEvent.Pre), death, effects, item use.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    private float health;
    public int hurtTime, f_20916_;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    protected final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand;

    /**
     * Maximum health is fixed at 20 in this stub, while the public class reads it from the
     * entity's max-health attribute.
     */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); health = getMaxHealth(); }
    public float getMaxHealth() { return 20.0F; }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(getMaxHealth(), h)); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }
    public boolean isBaby() { return false; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect.value()); }
    public boolean m_21023_(MobEffect effect) { return hasEffect(() -> effect); }
    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() { return effects; }
    /**
     * A new instance replaces the old one only when its duration is longer, and amplifier is
     * ignored, unlike the public class, which merges the two instances.
     */
    public boolean addEffect(MobEffectInstance inst) {
        MobEffectInstance old = effects.get(inst.getEffect().value());
        if (old != null && old.getDuration() >= inst.getDuration()) return false;
        effects.put(inst.getEffect().value(), inst);
        if (!level().isClientSide) MinecraftServer.OUT.accept(this + " gets effect " + inst);
        return true;
    }
    public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) { useItem = stack; usedHand = hand; useItemRemaining = stack.getItem().getUseDuration(stack, this); }
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void completeUsingItem() {
        if (useItem.isEmpty()) return;
        InteractionHand hand = usedHand;
        ItemStack used = useItem, result = used.getItem().finishUsingItem(used, level(), this);
        stopUsingItem();
        if (result != used) setItemInHand(hand, result);
    }
    /**
     * Only liveness is checked here, with no invulnerability ticks or invulnerable-source checks
     * as the public class has.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        actuallyHurt(source, amount);
        return true;
    }
    /**
     * Armor, enchantments and absorption are not applied in this stub, so the health loss is the
     * event's new damage.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, amount)).getNewDamage();
        if (damage <= 0) return;
        f_20916_ = hurtTime = 10;
        setHealth(health - damage);
        MinecraftServer.OUT.accept(this + " takes " + damage + " damage (" + source + "), health " + health);
        if (health <= 0) die(source);
    }
    /**
     * Non-players are discarded at once here, whereas the public class leaves the body for a death
     * animation before removal.
     */
    public void die(DamageSource source) {
        MinecraftServer.OUT.accept(this + " died (" + source + ")");
        if (!(this instanceof Player)) discard();
    }
    @Override public void tick() {
        super.tick();
        if (hurtTime > 0) f_20916_ = --hurtTime;
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance inst = it.next();
            if (!inst.tick()) { it.remove(); if (!level().isClientSide) MinecraftServer.OUT.accept(this + "'s effect " + BuiltInRegistries.MOB_EFFECT.getKey(inst.getEffect().value()) + " ended"); }
        }
        if (isUsingItem() && --useItemRemaining <= 0) completeUsingItem();
    }
    public boolean m_7292_(MobEffectInstance a0) { return addEffect(a0); }
    public float m_21223_() { return getHealth(); }
    public ItemStack m_21120_(InteractionHand a0) { return getItemInHand(a0); }
    public float m_21233_() { return getMaxHealth(); }
    public void m_5634_(float a0) { heal(a0); }
    public boolean m_6162_() { return isBaby(); }
    public void m_21153_(float a0) { setHealth(a0); }
    public void m_5810_() { stopUsingItem(); }
}
