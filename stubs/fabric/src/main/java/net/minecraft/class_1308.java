// Stand-in for Minecraft's MobEntity (class_1308): target, attacking flag, navigation and look control.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private class_1309 target;
    public boolean attacking;
    private final class_1408 navigation = new class_1408(this);
    private final class_1333 lookControl = new class_1333(this);

    protected class_1308(class_1299<?> type, class_1937 world) { super(type, world); }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
    public boolean method_6510() { return attacking; }
    public class_1408 method_5942() { return navigation; }
    public class_1333 method_5988() { return lookControl; }
    @Override public void tick() {
        super.tick();
        navigation.tick();
        // Removes the mob on the next tick after death, while Minecraft first plays a death
        // animation lasting about a second.
        if (dead) method_31472();
    }
    @Override public String describe() {
        StringBuilder b = new StringBuilder(super.describe());
        if (target != null) b.append(" target=").append(target.method_5477().getString());
        if (!effects.isEmpty()) b.append(" effects=").append(effects.values());
        return b.toString();
    }
}
