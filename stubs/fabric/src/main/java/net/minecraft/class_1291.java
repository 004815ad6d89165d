// Stand-in for Minecraft's StatusEffect (class_1291): category and colour.
package net.minecraft;

public class class_1291 {
    public final class_4081 category;
    public final int color;

    protected class_1291(class_4081 category, int color) { this.category = category; this.color = color; }
    @Override public String toString() { return String.valueOf(class_7923.field_41174.method_10221(this)); }
}
