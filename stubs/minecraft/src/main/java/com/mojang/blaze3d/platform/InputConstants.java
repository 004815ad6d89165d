// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants: GLFW key codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_C = 67;
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
