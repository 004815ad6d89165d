// Stand-in for Minecraft's FluidState (class_3610): the stand-in world has no fluids.
package net.minecraft;

public final class class_3610 {
    static final class_3610 EMPTY = new class_3610();

    /**
     * Always empty here, unlike Minecraft, where fluid states are not.
     */
    public boolean method_15769() { return true; }
}
