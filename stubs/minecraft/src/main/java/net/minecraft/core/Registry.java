// Stand-in for Minecraft's net.minecraft.core.Registry: id <-> value map of one kind of content.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final String name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new java.util.IdentityHashMap<>();
    public Registry(String name) { this.name = name; }
    public String name() { return name; }
    /**
     * An instance method here, while Minecraft's Registry.register is a static helper; a duplicate
     * id throws.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id + " in " + name);
        byValue.put(value, id);
        return value;
    }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public T get(ResourceLocation id) { return byId.get(id); }
    public java.util.Set<ResourceLocation> keySet() { return byId.keySet(); }
}
