// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs: keys of the vanilla creative tabs.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = ResourceKey.create("creative_mode_tab", ResourceLocation.withDefaultNamespace("food_and_drinks"));
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create("creative_mode_tab", ResourceLocation.withDefaultNamespace("ingredients"));
    /**
     * Unlike Minecraft's full tab list, only these two keys exist here.
     */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(FOOD_AND_DRINKS, INGREDIENTS);
    private CreativeModeTabs() {}
    public static final ResourceKey<CreativeModeTab> f_256839_ = FOOD_AND_DRINKS;
}
