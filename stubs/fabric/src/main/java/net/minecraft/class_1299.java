// Stand-in for Minecraft's EntityType (class_1299): factory and size; the vanilla types the mod and host use.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = reg("player", null, 0.6F, 1.8F);
    public static final class_1299<class_1538> field_6112 = reg("lightning_bolt", class_1538::new, 0F, 0F);
    public static final class_1299<class_1542> field_6052 = reg("item", null, 0.25F, 0.25F);
    public static final class_1299<class_1642> field_6051 = reg("zombie", class_1642::new, 0.6F, 1.95F);
    public static final class_1299<class_1430> field_6085 = reg("cow", class_1430::new, 0.9F, 1.4F);
    public static final class_1299<class_1440> field_6146 = reg("panda", class_1440::new, 1.3F, 1.25F);
    public static final class_1299<class_4019> field_17943 = reg("fox", class_4019::new, 0.6F, 0.7F);
    public static final class_1299<class_1493> field_6055 = reg("wolf", class_1493::new, 0.6F, 0.85F);
    public static final class_1299<class_1453> field_6104 = reg("parrot", class_1453::new, 0.5F, 0.9F);
    public static final class_1299<class_1463> field_6140 = reg("rabbit", class_1463::new, 0.4F, 0.5F);
    private final class_4049<T> factory;
    final class_4048 dims;

    /**
     * Drops the spawn group, which Minecraft's EntityType keeps.
     */
    public class_1299(class_4049<T> factory, class_1311 group, class_4048 dims) { this.factory = factory; this.dims = dims; }
    private static <T extends class_1297> class_1299<T> reg(String id, class_4049<T> f, float w, float h) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), new class_1299<>(f, class_1311.field_17715, class_4048.method_18385(w, h)));
    }
    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }
    /**
     * Player and item types have a null factory here, so this throws; Minecraft builds an item
     * entity and gives null for players.
     */
    public T method_5883(class_1937 world) { return factory.create(this, world); }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
