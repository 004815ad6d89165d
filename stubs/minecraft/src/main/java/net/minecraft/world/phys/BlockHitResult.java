// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult: a hit on a block face.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location) { super(location); }
}
