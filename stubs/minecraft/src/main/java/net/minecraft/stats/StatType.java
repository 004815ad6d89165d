// Stand-in for Minecraft's net.minecraft.stats.StatType: a kind of statistic.
package net.minecraft.stats;

public record StatType<T>(String name) {
    /**
     * Builds a new Stat on each call, equal by value. Minecraft caches one Stat per value.
     */
    public Stat<T> get(T value) { return new Stat<>(this, value); }
    public Stat<T> m_12902_(T a0) { return get(a0); }
}
