// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a key binding with its held state and queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name, category;
    private final int keyCode;
    private boolean down;
    private int clickCount;
    /**
     * Registers nothing, unlike Minecraft, whose constructor records each mapping in static tables
     * by name and key.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) { this.name = name; this.keyCode = keyCode; this.category = category; }
    public String getName() { return name; }
    public String getCategory() { return category; }
    public int getKeyCode() { return keyCode; }
    public boolean consumeClick() { if (clickCount == 0) return false; clickCount--; return true; }
    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
    public void click() { clickCount++; }
    public boolean m_90859_() { return consumeClick(); }
    public void m_7249_(boolean a0) { setDown(a0); }
}
