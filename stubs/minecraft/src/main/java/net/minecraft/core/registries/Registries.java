// Stand-in for Minecraft's net.minecraft.core.registries.Registries: the keys of the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Registries {
    public static final ResourceKey<Registry<Item>> ITEM = ResourceKey.create("root", ResourceLocation.withDefaultNamespace("item"));
    public static final ResourceKey<Registry<Item>> f_256913_ = ITEM;
}
