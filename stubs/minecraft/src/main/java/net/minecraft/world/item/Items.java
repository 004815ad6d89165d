// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item GLASS_BOTTLE = BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("glass_bottle"), new Item(new Item.Properties()));
    private Items() {}
    public static final Item f_42590_ = GLASS_BOTTLE;
}
