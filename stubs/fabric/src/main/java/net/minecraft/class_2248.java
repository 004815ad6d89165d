// Stand-in for Minecraft's Block (class_2248): solid or not, with a default state.
package net.minecraft;

public class class_2248 {
    public final boolean solid;

    public class_2248(boolean solid) { this.solid = solid; }
    public class_2680 method_9564() { return new class_2680(this, 0); }
    @Override public String toString() { return String.valueOf(class_7923.field_41175.method_10221(this)); }
}
