// Stand-in for Minecraft's BlockState (class_2680): a block plus its age property.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;
    public final int age;

    public class_2680(class_2248 block, int age) { this.block = block; this.age = age; }
    public class_2248 method_26204() { return block; }
    public class_265 method_26220(class_1922 world, class_2338 pos) { return block.solid ? class_265.FULL : class_265.EMPTY; }
    @Override public String toString() { return block + (block instanceof class_2302 ? " age " + age : ""); }
}
