// Stand-in for Minecraft's net.minecraft.client.gui.Font: the 9-pixel GUI font, 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9, f_92710_ = lineHeight;
    public int width(String text) { return text.length() * 6; }
}
