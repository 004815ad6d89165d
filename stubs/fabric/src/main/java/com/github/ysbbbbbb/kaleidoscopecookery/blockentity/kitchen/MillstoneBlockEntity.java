// Stand-in for KaleidoscopeCookery's MillstoneBlockEntity: turns while an animal is bound to it (entityId), one turn per rotSpeedTick ticks, grinding progress down by one each tick.
package com.github.ysbbbbbb.kaleidoscopecookery.blockentity.kitchen;

import java.util.UUID;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class MillstoneBlockEntity extends class_2586 {
    public static final class_2248 BLOCK = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("kaleidoscope_cookery", "millstone"), new class_2248(true));
    private float rotSpeedTick = 60;
    private int progress;
    private UUID entityId;
    private float cacheRot;

    public MillstoneBlockEntity(class_2338 pos, int progress, UUID entityId) { super(pos); this.progress = progress; this.entityId = entityId; }
    private boolean turning() { return entityId != null && !entityId.equals(new UUID(0, 0)); }
    @Override public void tick() {
        if (!turning()) return;
        cacheRot = (cacheRot + 360 / rotSpeedTick) % 360;
        if (progress > 0) progress--;
    }
    @Override public String toString() { return "millstone at " + pos + " speed=" + rotSpeedTick + " progress=" + progress + (turning() ? " turning" : " still"); }
}
