// Stand-in for Minecraft's SimpleRegistry (class_2370): the registry implementation (optionally defaulted).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2370<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    public final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new java.util.IdentityHashMap<>();
    private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();

    public class_2370(String name, String defaultId) {
        key = class_5321.method_29180(class_2960.method_60656(name));
        this.defaultId = defaultId == null ? null : class_2960.method_60654(defaultId);
    }
    /**
     * Rejects only duplicate ids; Minecraft also rejects duplicate values and any registration
     * once the registry is frozen.
     */
    public void add(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        ids.put(value, id);
        entries.put(id, new class_6880.class_6883<>(class_5321.method_29179(key, id), value));
    }
    public T method_10223(class_2960 id) { T v = byId.get(id); return v != null || defaultId == null ? v : byId.get(defaultId); }
    public class_2960 method_10221(T value) { class_2960 id = ids.get(value); return id != null ? id : defaultId; }
    public class_5321<? extends class_2378<T>> method_30517() { return key; }
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> k) { return Optional.ofNullable(entries.get(k.method_29177())); }
}
