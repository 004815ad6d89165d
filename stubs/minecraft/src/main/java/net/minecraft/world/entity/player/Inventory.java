// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 slots; the selected one is the main hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;
    public ItemStack getSelected() { return items.get(selected); }
    /**
     * Unlike Minecraft, which drops whatever does not fit at the player's feet, leftovers here
     * stay in the passed stack.
     */
    public void placeItemBackInInventory(ItemStack stack) { add(stack); }
    public boolean add(ItemStack stack) {
        for (ItemStack s : items)
            if (!stack.isEmpty() && !s.isEmpty() && s.getItem() == stack.getItem()) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(n); stack.shrink(n);
            }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++)
            if (items.get(i).isEmpty()) { items.set(i, stack.copy()); stack.setCount(0); }
        return stack.isEmpty();
    }
    @Override public String toString() { return items.stream().filter(s -> !s.isEmpty()).map(ItemStack::toString).toList().toString(); }
    public void m_150079_(ItemStack a0) { placeItemBackInInventory(a0); }
}
