// Stand-in for Minecraft's net.minecraft.world.item.Item: a kind of item and its use behaviour.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;
    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }
    public Item asItem() { return this; }
    public int getMaxStackSize() { return maxStackSize; }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return m_7203_(level, player, hand); }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) { return m_5922_(stack, level, user); }
    public int getUseDuration(ItemStack stack, LivingEntity user) { return m_8105_(stack); }
    public UseAnim getUseAnimation(ItemStack stack) { return m_6164_(stack); }
    public SoundEvent getDrinkingSound() { return m_6023_(); }
    public SoundEvent getEatingSound() { return m_6061_(); }
    /**
     * Minecraft's default starts eating when the item has food properties; this stub has none and
     * always passes.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) { return stack; }
    public int m_8105_(ItemStack stack) { return 0; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    public SoundEvent m_6023_() { return SoundEvents.GENERIC_DRINK; }
    public SoundEvent m_6061_() { return SoundEvents.GENERIC_EAT; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        private int maxStackSize = 64;
        public Properties stacksTo(int max) { maxStackSize = max; return this; }
        public Properties m_41487_(int max) { return stacksTo(max); }
    }
}
