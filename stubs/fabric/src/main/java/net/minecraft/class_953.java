// Stand-in for Minecraft's FlyingItemEntityRenderer (class_953): draws an entity as its item.
package net.minecraft;

public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
    public class_953(class_5617.class_5618 context) { super(context); }
    @Override public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        Shown.line("[render] " + entity.describe() + " drawn as item " + entity.method_7495());
    }
}
