// Stand-in for Minecraft's EntityRenderDispatcher (class_898): the player renderer and the renderers made from registered factories.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_898 {
    private final class_759 heldItemRenderer = new class_759();
    public final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    public class_1007 playerRenderer;

    public class_759 method_43336() { return heldItemRenderer; }
}
