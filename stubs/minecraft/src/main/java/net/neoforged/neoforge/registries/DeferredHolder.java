// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder: a registry entry that is filled in at registration.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private T value;
    DeferredHolder(ResourceLocation id) { this.id = id; }
    void bind(T value) { this.value = value; }
    public ResourceLocation getId() { return id; }
    /**
     * Returns what bind stored; NeoForge looks the value up in the registry.
     */
    public T get() { if (value == null) throw new NullPointerException("Registry Object not present: " + id); return value; }
    public R value() { return get(); }
}
