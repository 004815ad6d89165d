// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the game's content registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Has only these four registries; Minecraft's holds many more.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>("block");
    public static final Registry<Item> ITEM = new Registry<>("item");
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>("mob_effect");
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>("entity_type");
    public static final java.util.List<Registry<?>> ALL = java.util.List.of(BLOCK, ITEM, MOB_EFFECT, ENTITY_TYPE);
    private BuiltInRegistries() {}
}
