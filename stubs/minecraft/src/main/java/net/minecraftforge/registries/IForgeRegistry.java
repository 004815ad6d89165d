// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry: a game registry seen through Forge (id <-> value).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    void register(ResourceLocation key, V value);
}
