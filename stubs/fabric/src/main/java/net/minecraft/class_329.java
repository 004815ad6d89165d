// Stand-in for Minecraft's InGameHud (class_329): render (method_1753) with its mixin injection point at RETURN.
package net.minecraft;

import org.spongepowered.asm.mixin.Mixins;

public class class_329 {
    public void method_1753(class_332 context, class_9779 tickCounter) {
        Mixins.hook(class_329.class, "method_1753", "RETURN", context, tickCounter);
    }
}
