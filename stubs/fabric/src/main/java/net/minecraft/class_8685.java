// Stand-in for Minecraft's SkinTextures (class_8685): the skin texture id.
package net.minecraft;

public record class_8685(class_2960 comp_1626) {
}
