// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: the render transform stack.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
