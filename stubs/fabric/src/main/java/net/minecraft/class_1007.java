// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): render (method_4215) with its mixin injection point at HEAD.
package net.minecraft;

import org.spongepowered.asm.mixin.Mixins;

public class class_1007 extends class_897<class_742> {
    public class_1007(class_5617.class_5618 context) { super(context); }
    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Logs instead of drawing, unlike Minecraft.
        if (Mixins.hook(class_1007.class, "method_4215", "HEAD", player, yaw, tickDelta, matrices, vertexConsumers, light).isCancelled()) return;
        Shown.line("[render] " + player.name + ": vanilla player model");
    }
}
