// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks the world uses.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only three blocks exist here, unlike Minecraft's full set.
 */
public final class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace("air"), new Block(false));
    public static final Block STONE = BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace("stone"), new Block(true));
    public static final CropBlock WHEAT = BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace("wheat"), new CropBlock());
    private Blocks() {}
}
