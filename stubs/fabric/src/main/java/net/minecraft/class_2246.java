// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks of the flat stand-in world.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = reg("air", new class_2248(false));
    public static final class_2248 field_10340 = reg("stone", new class_2248(true));
    public static final class_2248 field_10293 = reg("wheat", new class_2302());

    private static class_2248 reg(String id, class_2248 b) { return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), b); }
}
