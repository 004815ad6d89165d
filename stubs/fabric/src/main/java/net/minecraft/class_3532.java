// Stand-in for Minecraft's MathHelper (class_3532).
package net.minecraft;

public final class class_3532 {
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /**
     * Exact here; Minecraft reads a lookup table.
     */
    public static float method_15374(float r) { return (float) Math.sin(r); }
    public static float method_15362(float r) { return (float) Math.cos(r); }
}
