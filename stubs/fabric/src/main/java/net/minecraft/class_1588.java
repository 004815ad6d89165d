// Stand-in for Minecraft's HostileEntity (class_1588): every 10 ticks a hostile without a target targets the nearest survival player within 16 blocks.
package net.minecraft;

public abstract class class_1588 extends class_1314 {
    protected class_1588(class_1299<?> type, class_1937 world) { super(type, world); }
    @Override public void tick() {
        super.tick();
        if (method_5968() != null || world.time % 10 != 0) return;
        class_1657 nearest = null;
        for (class_1657 p : world.method_18456())
            if (!p.dead && !p.method_7337() && !p.method_7325() && p.method_5858(this) < 256 && (nearest == null || p.method_5858(this) < nearest.method_5858(this))) nearest = p;
        if (nearest != null) method_5980(nearest);
    }
}
