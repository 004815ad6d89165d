// Stand-in for Minecraft's TypedActionResult (class_1271): an action result with a value.
package net.minecraft;

/**
 * Holds the result as a string, unlike Minecraft, which holds an ActionResult.
 */
public final class class_1271<T> {
    private final String result;
    private final T value;

    private class_1271(String result, T value) { this.result = result; this.value = value; }
    public static <T> class_1271<T> method_22428(T v) { return new class_1271<>("consume", v); }
    public static <T> class_1271<T> method_22430(T v) { return new class_1271<>("pass", v); }
    public static <T> class_1271<T> method_29237(T v, boolean client) { return new class_1271<>(client ? "success" : "consume", v); }
    public T method_5466() { return value; }
    @Override public String toString() { return result + " " + value; }
}
