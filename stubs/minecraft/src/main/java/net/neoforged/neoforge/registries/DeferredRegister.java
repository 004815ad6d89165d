// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredRegister: entries created and registered when the mod bus posts RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private DeferredRegister(Registry<T> registry, String namespace) { this.registry = registry; this.namespace = namespace; }
    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) { return new DeferredRegister<>(registry, namespace); }
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.put(holder, factory);
        return holder;
    }
    /**
     * The event's registry is matched by identity here, whereas NeoForge compares registry keys.
     */
    public void register(IEventBus bus) { bus.addListener((RegisterEvent e) -> { if (e.getRegistry() == registry) registerAll(); }); }
    @SuppressWarnings("unchecked")
    private void registerAll() {
        entries.forEach((holder, factory) -> ((DeferredHolder<T, T>) holder).bind(registry.register(holder.getId(), factory.get())));
    }
}
