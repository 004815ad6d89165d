// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: the fluid in a block (the stand-in world has none).
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public boolean isEmpty() { return this == EMPTY; }
    public boolean m_76178_() { return isEmpty(); }
}
