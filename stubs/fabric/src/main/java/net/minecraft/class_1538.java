// Stand-in for Minecraft's LightningEntity (class_1538): a bolt that lasts a few ticks and harms nothing (so setCosmetic, method_29498, has nothing to turn off).
package net.minecraft;

/**
 * Ignores the flag; Minecraft's cosmetic bolt sets no fire.
 */
public class class_1538 extends class_1297 {
    public class_1538(class_1299<? extends class_1538> type, class_1937 world) { super(type, world); }
    public void method_29498(boolean cosmetic) { }
    @Override public void tick() { super.tick(); if (field_6012 > 2) method_31472(); }
}
