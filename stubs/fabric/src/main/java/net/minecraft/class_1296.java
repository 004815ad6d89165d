// Stand-in for Minecraft's PassiveEntity (class_1296): breeding age (negative = baby, grows by one each tick).
package net.minecraft;

public abstract class class_1296 extends class_1314 {
    private int breedingAge;

    protected class_1296(class_1299<?> type, class_1937 world) { super(type, world); }
    public int method_5618() { return breedingAge; }
    public void method_5614(int age) { breedingAge = age; }
    @Override public boolean method_6109() { return breedingAge < 0; }
    @Override public void tick() {
        super.tick();
        if (breedingAge < 0) breedingAge++;
        else if (breedingAge > 0) breedingAge--;
    }
    @Override public String describe() { return super.describe() + (method_6109() ? " baby age=" + breedingAge : ""); }
}
