// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item with a count.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }
    public Item getItem() { return item; }
    public int getCount() { return count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getMaxStackSize() { return item.getMaxStackSize(); }
    /**
     * Minecraft stacks also carry data components; stacks here hold only item and count, so that
     * is all a copy keeps.
     */
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }
    public ItemStack finishUsingItem(Level level, LivingEntity user) { return item.finishUsingItem(this, level, user); }
    @Override public String toString() { return isEmpty() ? "empty" : count + " " + item; }
    public void m_41774_(int a0) { shrink(a0); }
}
