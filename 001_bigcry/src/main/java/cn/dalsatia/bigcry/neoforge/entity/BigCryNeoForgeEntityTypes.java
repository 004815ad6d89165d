/*
 * Registers one entity type, the thrown splash sadness potion, under the big_cry namespace through
 * a deferred register that only takes effect once it is attached to the mod event bus.
 */
package cn.dalsatia.bigcry.neoforge.entity;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BigCryNeoForgeEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(
        Objects.requireNonNull(BuiltInRegistries.ENTITY_TYPE),
        "big_cry"
    );

    /**
     * The supplier runs when registration fires: the box is 0.25 blocks wide and tall, clients
     * track it within 4 chunks and updates go out every 10 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BigCryNeoForgeSplashSadnessPotionEntity>> SPLASH_SADNESS_POTION =
        ENTITY_TYPES.register("splash_sadness_potion",
                () -> EntityType.Builder.<BigCryNeoForgeSplashSadnessPotionEntity>of(
                        BigCryNeoForgeSplashSadnessPotionEntity::new,
                        MobCategory.MISC
                ).sized(0.25F, 0.25F)
                .clientTrackingRange(4)
                .updateInterval(10)
                .build("big_cry:splash_sadness_potion"));

    private BigCryNeoForgeEntityTypes() {
    }

    /**
     * Without this call the holder above never resolves.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(Objects.requireNonNull(modEventBus));
    }
}
