// Stand-in for Minecraft's ParticleTypes (class_2398): the particles 002 spawns.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11201 = new class_2400("heart");
    public static final class_2400 field_11202 = new class_2400("splash");
    public static final class_2400 field_11211 = new class_2400("happy_villager");
    public static final class_2400 field_11232 = new class_2400("dripping_water");
    public static final class_2400 field_11242 = new class_2400("rain");
    public static final class_2400 field_11247 = new class_2400("bubble");
    public static final class_2400 field_17909 = new class_2400("flash");
    public static final class_2400 field_18306 = new class_2400("falling_water");
}
