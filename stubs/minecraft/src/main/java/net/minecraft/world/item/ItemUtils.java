// Stand-in for Minecraft's net.minecraft.world.item.ItemUtils: item use helpers.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemUtils {
    private ItemUtils() {}
    public static InteractionResultHolder<ItemStack> startUsingInstantly(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }
    /**
     * When the inventory is full, the filled stack is simply lost here, while the public helper
     * drops it at the player.
     */
    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled) {
        if (player.getAbilities().instabuild) { if (!player.getInventory().items.stream().anyMatch(s -> s.getItem() == filled.getItem())) player.getInventory().add(filled); return empty; }
        empty.shrink(1);
        if (empty.isEmpty()) return filled;
        player.getInventory().add(filled);
        return empty;
    }
    public static ItemStack m_41813_(ItemStack a0, Player a1, ItemStack a2) { return createFilledResult(a0, a1, a2); }
    public static InteractionResultHolder<ItemStack> m_150959_(Level a0, Player a1, InteractionHand a2) { return startUsingInstantly(a0, a1, a2); }
}
