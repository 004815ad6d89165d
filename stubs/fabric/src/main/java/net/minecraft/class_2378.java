// Stand-in for Minecraft's Registry (class_2378): id <-> value lookups and static register.
package net.minecraft;

import java.util.Optional;

public interface class_2378<T> {
    T method_10223(class_2960 id);
    class_2960 method_10221(T value);
    class_5321<? extends class_2378<T>> method_30517();
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);
    void add(class_2960 id, T value);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }
}
