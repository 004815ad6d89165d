// Stand-in for Minecraft's DrawContext (class_332): shows each fill and text drawn on the HUD.
package net.minecraft;

public class class_332 {
    private final class_1041 window;

    public class_332(class_1041 window) { this.window = window; }
    public void method_25294(int x1, int y1, int x2, int y2, int argb) { Shown.line(String.format("[hud] fill %d,%d..%d,%d (%dx%d) #%08X", x1, y1, x2, y2, x2 - x1, y2 - y1, argb)); }
    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        Shown.line(String.format("[hud] text \"%s\" at %d,%d #%06X", text.getString(), x, y, color & 0xFFFFFF));
        // Assumes six pixels per character; Minecraft measures each glyph's width with the font.
        return x + text.getString().length() * 6;
    }
    public int method_51421() { return window.method_4486(); }
    public int method_51443() { return window.method_4502(); }
}
