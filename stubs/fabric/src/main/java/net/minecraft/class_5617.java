// Stand-in for Minecraft's EntityRendererFactory (class_5617) and its Context (class_5618).
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    final class class_5618 {
        public class_5618(class_898 dispatcher, class_918 itemRenderer, class_776 blockRenderManager, class_759 heldItemRenderer, class_3300 resourceManager, class_5599 modelLoader, class_327 textRenderer) { }
    }
}
