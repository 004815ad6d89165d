/*
 * Registers the mod's one entity type, the splash sadness potion projectile, in a deferred
 * register under the big_cry namespace. SPLASH_SADNESS_POTION can only resolve to a built
 * EntityType after register has attached ENTITY_TYPES to the mod event bus and registration has
 * run.
 */
package cn.dalsatia.bigcry.forge.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 实体类型注册。 */
public final class BigCryEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "big_cry");

    /**
     * The factory BigCrySplashSadnessPotionEntity::new binds to the (EntityType, Level)
     * constructor, and the id string repeats the namespace and the register name.
     */
    public static final RegistryObject<EntityType<BigCrySplashSadnessPotionEntity>> SPLASH_SADNESS_POTION =
            ENTITY_TYPES.register("splash_sadness_potion", () ->
                    EntityType.Builder.<BigCrySplashSadnessPotionEntity>m_20704_(
                                    BigCrySplashSadnessPotionEntity::new, MobCategory.MISC)
                            .m_20699_(0.25F, 0.25F)
                            .m_20702_(4)
                            .m_20717_(10)
                            .m_20712_("big_cry:splash_sadness_potion"));

    private BigCryEntityTypes() {
    }

    /**
     * Must run during mod setup, before anything calls SPLASH_SADNESS_POTION.get(), such as the
     * entity's owner constructor.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }
}
