// Stand-in for Mojang's com.mojang.blaze3d.platform.Window: a 1280x720 window at GUI scale 3.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
    public int m_85446_() { return getGuiScaledHeight(); }
    public int m_85445_() { return getGuiScaledWidth(); }
}
