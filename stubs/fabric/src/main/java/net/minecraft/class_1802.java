// Stand-in for Minecraft's Items (class_1802): the vanilla items the mod and host use.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = reg("air");
    public static final class_1792 field_8469 = reg("glass_bottle");

    private static class_1792 reg(String id) { return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), new class_1792(new class_1792.class_1793())); }
}
