// Stand-in for Minecraft's net.minecraft.core.BlockPos: integer block coordinates.
package net.minecraft.core;

public class BlockPos {
    private final int x, y, z;
    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos immutable() { return this; }
    public long asLong() { return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF); }
    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    /**
     * Prints (x,y,z), unlike Minecraft's BlockPos{x=.., y=.., z=..} form.
     */
    @Override public String toString() { return "(" + x + "," + y + "," + z + ")"; }
    public BlockPos m_7494_() { return above(); }
    public long m_121878_() { return asLong(); }
    public static BlockPos m_274561_(double a0, double a1, double a2) { return containing(a0, a1, a2); }
    public BlockPos m_7949_() { return immutable(); }
    public BlockPos m_7918_(int a0, int a1, int a2) { return offset(a0, a1, a2); }
    public int m_123341_() { return getX(); }
    public int m_123342_() { return getY(); }
    public int m_123343_() { return getZ(); }
}
