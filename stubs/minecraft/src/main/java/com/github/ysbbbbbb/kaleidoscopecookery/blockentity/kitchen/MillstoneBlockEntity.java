// Stand-in for KaleidoscopeCookery's com.github.ysbbbbbb.kaleidoscopecookery.blockentity.kitchen.MillstoneBlockEntity: turns while an animal (entityId) pulls it, one revolution per rotSpeedTick ticks, grinding down progress.
package com.github.ysbbbbbb.kaleidoscopecookery.blockentity.kitchen;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MillstoneBlockEntity extends BlockEntity {
    private float rotSpeedTick = 40.0F;
    private int progress = 200;
    private UUID entityId;
    private float cacheRot;
    public MillstoneBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override public void tick() {
        if (entityId == null || entityId.equals(new UUID(0L, 0L))) return;
        cacheRot = (cacheRot + 360.0F / rotSpeedTick) % 360.0F;
        if (progress > 0) progress--;
    }
    @Override public String toString() {
        return String.format("millstone rotSpeedTick=%.1f progress=%d turning=%s rot=%.0f", rotSpeedTick, progress, entityId != null && !entityId.equals(new UUID(0L, 0L)), cacheRot);
    }
}
