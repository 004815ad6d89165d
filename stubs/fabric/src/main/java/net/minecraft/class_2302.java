// Stand-in for Minecraft's CropBlock (class_2302): age 0..7, bone meal adds 2..5.
package net.minecraft;

public class class_2302 extends class_2248 implements class_2256 {
    public class_2302() { super(false); }
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state) { return state.age < 7; }
    public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        world.method_8652(pos, new class_2680(this, Math.min(7, state.age + 2 + random.method_43048(4))), 2);
    }
}
