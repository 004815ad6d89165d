// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableItemProjectile: a thrown projectile carrying an item.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    private ItemStack item = ItemStack.EMPTY;
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) { super(type, shooter, level); }
    protected Item getDefaultItem() { return m_7881_(); }
    /**
     * Minecraft makes this abstract; here a subclass overriding neither method fails only when an
     * empty item is read.
     */
    protected Item m_7881_() { throw new AbstractMethodError("getDefaultItem"); }
    public void setItem(ItemStack stack) { item = stack; }
    public ItemStack getItem() { return item.isEmpty() ? new ItemStack(getDefaultItem()) : item; }
    @Override public String describe() { return super.describe() + " carrying " + getItem(); }
    public void m_37446_(ItemStack a0) { setItem(a0); }
}
