// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a block's collision shape (empty or full).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(true), BLOCK = new VoxelShape(false);
    private final boolean empty;
    private VoxelShape(boolean empty) { this.empty = empty; }
    public boolean isEmpty() { return empty; }
    public boolean m_83281_() { return isEmpty(); }
}
