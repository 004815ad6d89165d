// Stand-in for Minecraft's net.minecraft.server.Bootstrap: fills the vanilla registries before mods register theirs.
package net.minecraft.server;

import java.util.Objects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {}
    /**
     * Only forces the static setup of Blocks, Items and EntityType. Minecraft's bootstrap guards
     * against a second run and sets up much more.
     */
    public static void bootStrap() { Objects.hash(Blocks.AIR, Items.GLASS_BOTTLE, EntityType.PLAYER); }
}
