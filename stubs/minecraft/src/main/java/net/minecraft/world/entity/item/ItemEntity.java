// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: a dropped item stack that a player standing on it picks up after its delay.
package net.minecraft.world.entity.item;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { this(EntityType.ITEM, level); setPos(x, y, z); item = stack; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public ItemStack getItem() { return item; }
    /**
     * Unlike Minecraft, this stub never merges with nearby stacks or despawns with age.
     */
    @Override public void tick() {
        super.tick();
        if (level().isClientSide || pickupDelay > 0 && --pickupDelay > 0) return;
        for (ServerPlayer p : level().getEntitiesOfClass(ServerPlayer.class, getBoundingBox().inflate(1, 0.5, 1), ServerPlayer::isAlive)) {
            String what = item.toString();
            if (p.getInventory().add(item)) { MinecraftServer.OUT.accept(p + " picks up " + what); discard(); return; }
        }
    }
    @Override public String describe() { return "item " + item + " at " + String.format("(%.1f,%.1f,%.1f)", getX(), getY(), getZ()); }
    public void m_32060_() { setDefaultPickUpDelay(); }
}
