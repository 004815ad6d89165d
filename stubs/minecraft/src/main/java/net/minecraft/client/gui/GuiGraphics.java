// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs each fill and drawString call as a text line in drawn and renders nothing, unlike
 * Minecraft.
 */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    public void fill(int x1, int y1, int x2, int y2, int argb) { drawn.add(String.format("fill (%d,%d)-(%d,%d) %dx%d #%08X", x1, y1, x2, y2, x2 - x1, y2 - y1, argb)); }
    public int drawString(Font font, String text, int x, int y, int argb, boolean shadow) {
        drawn.add(String.format("text \"%s\" at (%d,%d) #%08X", text, x, y, argb));
        return x + font.width(text);
    }
    public int m_280056_(Font a0, String a1, int a2, int a3, int a4, boolean a5) { return drawString(a0, a1, a2, a3, a4, a5); }
    public void m_280509_(int a0, int a1, int a2, int a3, int a4) { fill(a0, a1, a2, a3, a4); }
}
