// Stand-in for Minecraft's DimensionType (class_2874).
package net.minecraft;

public record class_2874(boolean comp_642) {
}
