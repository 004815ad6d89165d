// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: wraps the vanilla registry so Forge and vanilla lookups agree.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    final Registry<V> vanilla;

    ForgeRegistry(Registry<V> vanilla) { this.vanilla = vanilla; }

    @Override
    public ResourceLocation getKey(V value) { return vanilla.getKey(value); }

    @Override
    public V getValue(ResourceLocation id) { return vanilla.get(id); }

    @Override
    public void register(ResourceLocation id, V value) { vanilla.register(id, value); }
}
