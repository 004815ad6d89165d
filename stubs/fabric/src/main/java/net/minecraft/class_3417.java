// Stand-in for Minecraft's SoundEvents (class_3417): the sounds 002 plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14956 = new class_3414("entity.lightning_bolt.impact");
    public static final class_3414 field_19167 = new class_3414("block.bell.resonate");
    public static final class_3414 field_14627 = new class_3414("entity.experience_orb.pickup");
    public static final class_3414 field_14737 = new class_3414("entity.generic.splash");
    public static final class_3414 field_20613 = new class_3414("entity.generic.drink");
    public static final class_3414 field_20614 = new class_3414("entity.generic.eat");
    public static final class_3414 field_14910 = new class_3414("entity.splash_potion.throw");
}
