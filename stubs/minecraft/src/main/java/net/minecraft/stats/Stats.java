// Stand-in for Minecraft's net.minecraft.stats.Stats: the statistic kinds.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    private Stats() {}
    public static final StatType<Item> f_12982_ = ITEM_USED;
}
