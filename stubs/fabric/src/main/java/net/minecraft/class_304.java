// Stand-in for Minecraft's KeyBinding (class_304): pressed state and queued presses.
package net.minecraft;

public class class_304 {
    public final String translationKey, category;
    public final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) { this.translationKey = translationKey; this.code = code; this.category = category; }
    public boolean method_1436() { if (timesPressed == 0) return false; timesPressed--; return true; }
    public boolean method_1434() { return pressed; }
    public void method_23481(boolean pressed) { this.pressed = pressed; }
    public void press() { pressed = true; timesPressed++; }
}
