// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * Built from plain id strings and not registered, unlike Minecraft's registered sound events.
     */
    public static final SoundEvent GENERIC_DRINK = new SoundEvent("entity.generic.drink"), GENERIC_EAT = new SoundEvent("entity.generic.eat"),
            GENERIC_SPLASH = new SoundEvent("entity.generic.splash"), LIGHTNING_BOLT_IMPACT = new SoundEvent("entity.lightning_bolt.impact"),
            BELL_RESONATE = new SoundEvent("block.bell.resonate"), EXPERIENCE_ORB_PICKUP = new SoundEvent("entity.experience_orb.pickup"),
            SPLASH_POTION_THROW = new SoundEvent("entity.splash_potion.throw");
    private SoundEvents() {}
    public static final SoundEvent f_11700_ = BELL_RESONATE;
    public static final SoundEvent f_11871_ = EXPERIENCE_ORB_PICKUP;
    public static final SoundEvent f_11911_ = GENERIC_DRINK;
    public static final SoundEvent f_11917_ = GENERIC_SPLASH;
    public static final SoundEvent f_12089_ = LIGHTNING_BOLT_IMPACT;
    public static final SoundEvent f_12437_ = SPLASH_POTION_THROW;
}
