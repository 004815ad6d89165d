// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType: properties of a dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight) {
    public boolean f_223549_() { return hasSkyLight(); }
}
