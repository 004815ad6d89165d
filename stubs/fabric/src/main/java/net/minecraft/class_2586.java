// Stand-in for Minecraft's BlockEntity (class_2586): data at a block position, ticked by the world.
package net.minecraft;

public abstract class class_2586 {
    protected final class_2338 pos;

    protected class_2586(class_2338 pos) { this.pos = pos; }
    public void method_5431() { }
    public void tick() { }
}
