// Stand-in for Minecraft's GameOptions (class_315): key bindings, HUD hidden flag and camera perspective.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    public final class_304 field_1832 = key("key.sneak", 340), field_1894 = key("key.forward", 87), field_1913 = key("key.left", 65), field_1881 = key("key.back", 83),
        field_1849 = key("key.right", 68), field_1903 = key("key.jump", 32), field_1867 = key("key.sprint", 341), field_1886 = key("key.attack", 0), field_1904 = key("key.use", 1), field_1871 = key("key.pickItem", 2);
    private class_5498 perspective = class_5498.field_26664;

    /**
     * One input type and category for all; Minecraft's attack, use and pick-item are mouse
     * bindings under gameplay.
     */
    private static class_304 key(String k, int code) { return new class_304(k, class_3675.class_307.field_1668, code, "key.categories.movement"); }
    public class_304[] keys() { return new class_304[] {field_1832, field_1894, field_1913, field_1881, field_1849, field_1903, field_1867, field_1886, field_1904, field_1871}; }
    public class_5498 method_31044() { return perspective; }
    public void method_31043(class_5498 p) {
        perspective = p;
        Shown.line("[camera] " + p);
    }
}
