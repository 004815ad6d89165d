// Stand-in for Minecraft's net.minecraft.util.Mth: math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    /**
     * This uses exact Math.sin, while the real Mth uses a lookup table.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float a0, float a1, float a2) { return clamp(a0, a1, a2); }
    public static float m_14089_(float a0) { return cos(a0); }
    public static float m_14179_(float a0, float a1, float a2) { return lerp(a0, a1, a2); }
    public static float m_14031_(float a0) { return sin(a0); }
}
