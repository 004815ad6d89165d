// Stand-in for Minecraft's Stat (class_3445): a named statistic.
package net.minecraft;

public record class_3445<T>(String name) {
}
