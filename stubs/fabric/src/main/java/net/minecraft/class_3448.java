// Stand-in for Minecraft's StatType (class_3448): makes the stat for one value.
package net.minecraft;

public final class class_3448<T> {
    private final String name;

    class_3448(String name) { this.name = name; }
    public class_3445<T> method_14956(T value) { return new class_3445<>(name + ":" + value); }
}
