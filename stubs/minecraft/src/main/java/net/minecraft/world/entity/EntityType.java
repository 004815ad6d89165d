// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: a kind of entity with its factory and size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = reg("player", null, 0.6F, 1.8F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = reg("lightning_bolt", LightningBolt::new, 0F, 0F);
    public static final EntityType<ItemEntity> ITEM = reg("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<Zombie> ZOMBIE = reg("zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Cow> COW = reg("cow", Cow::new, 0.9F, 1.4F);
    public static final EntityType<Panda> PANDA = reg("panda", Panda::new, 1.3F, 1.25F);
    public static final EntityType<Fox> FOX = reg("fox", Fox::new, 0.6F, 0.7F);
    public static final EntityType<Wolf> WOLF = reg("wolf", Wolf::new, 0.6F, 0.85F);
    public static final EntityType<Parrot> PARROT = reg("parrot", Parrot::new, 0.5F, 0.9F);
    public static final EntityType<Rabbit> RABBIT = reg("rabbit", Rabbit::new, 0.4F, 0.5F);
    private final String id;
    private final EntityFactory<T> factory;
    public final float width, height;

    public EntityType(String id, EntityFactory<T> factory, float width, float height) { this.id = id; this.factory = factory; this.width = width; this.height = height; }
    private static <T extends Entity> EntityType<T> reg(String name, EntityFactory<T> factory, float w, float h) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), new EntityType<>("minecraft:" + name, factory, w, h));
    }
    /**
     * With a null factory, as PLAYER has, create throws here, while the factory of the real PLAYER
     * type returns null.
     */
    public T create(Level level) { return factory.create(this, level); }
    @Override public String toString() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;
        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /**
         * The category is dropped here, while the real builder stores it on the type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> sized(float w, float h) { width = w; height = h; return this; }
        /**
         * This is ignored here, as updateInterval is below, while the real builder stores both
         * values on the type.
         */
        public Builder<T> clientTrackingRange(int chunks) { return this; }
        public Builder<T> updateInterval(int ticks) { return this; }
        public EntityType<T> build(String id) { return new EntityType<>(id, factory, width, height); }
            public EntityType<T> m_20712_(String a0) { return build(a0); }
        public Builder<T> m_20702_(int a0) { return clientTrackingRange(a0); }
        public static <T extends Entity> Builder<T> m_20704_(EntityType.EntityFactory<T> a0, MobCategory a1) { return of(a0, a1); }
        public Builder<T> m_20699_(float a0, float a1) { return sized(a0, a1); }
        public Builder<T> m_20717_(int a0) { return updateInterval(a0); }
    }
    public static final EntityType<LightningBolt> f_20465_ = LIGHTNING_BOLT;
    public static final EntityType<Player> f_20532_ = PLAYER;
}
