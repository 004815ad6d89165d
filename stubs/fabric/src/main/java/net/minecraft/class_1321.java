// Stand-in for Minecraft's TameableEntity (class_1321): sitting flag.
package net.minecraft;

public abstract class class_1321 extends class_1429 {
    public boolean sitting;

    protected class_1321(class_1299<?> type, class_1937 world) { super(type, world); }
    public boolean method_6172() { return sitting; }
}
