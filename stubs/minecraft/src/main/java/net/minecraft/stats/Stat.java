// Stand-in for Minecraft's net.minecraft.stats.Stat: one statistic of one value.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
    @Override public String toString() { return type.name() + ":" + value; }
}
