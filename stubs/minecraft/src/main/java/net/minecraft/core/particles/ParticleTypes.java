// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the vanilla particle kinds.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Plain objects with a string id, not registered as Minecraft's particle types are.
     */
    public static final SimpleParticleType HEART = new SimpleParticleType("heart"), DRIPPING_WATER = new SimpleParticleType("dripping_water"),
            SPLASH = new SimpleParticleType("splash"), FALLING_WATER = new SimpleParticleType("falling_water"), FLASH = new SimpleParticleType("flash"),
            BUBBLE = new SimpleParticleType("bubble"), RAIN = new SimpleParticleType("rain"), HAPPY_VILLAGER = new SimpleParticleType("happy_villager");
    private ParticleTypes() {}
    public static final SimpleParticleType f_123795_ = BUBBLE;
    public static final SimpleParticleType f_123803_ = DRIPPING_WATER;
    public static final SimpleParticleType f_123804_ = FALLING_WATER;
    public static final SimpleParticleType f_123747_ = FLASH;
    public static final SimpleParticleType f_123748_ = HAPPY_VILLAGER;
    public static final SimpleParticleType f_123750_ = HEART;
    public static final SimpleParticleType f_123761_ = RAIN;
    public static final SimpleParticleType f_123769_ = SPLASH;
}
