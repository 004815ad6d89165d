// Stand-in for Minecraft's BlockRenderManager (class_776).
package net.minecraft;

public class class_776 {
}
