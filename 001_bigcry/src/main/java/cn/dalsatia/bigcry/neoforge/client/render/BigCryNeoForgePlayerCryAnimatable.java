/*
 * Supplies the GeckoLib animatable that stands in for players while they cry, and one instance is
 * shared by all of them. Its single controller asks the client crying tracker whether the rendered
 * entity is crying. If it is not, the controller stops and clears the animation. If a new cry
 * sequence was signalled, it clears first so the intro plays again. Animation time comes from the
 * entity's own tick count, and id() builds the namespaced resource locations the model uses.
 */
package cn.dalsatia.bigcry.neoforge.client.render;

import cn.dalsatia.bigcry.neoforge.client.BigCryNeoForgeClientCryingTracker;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import software.bernie.geckolib.animatable.GeoReplacedEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class BigCryNeoForgePlayerCryAnimatable implements GeoReplacedEntity {
    public static final BigCryNeoForgePlayerCryAnimatable INSTANCE = new BigCryNeoForgePlayerCryAnimatable();

    /**
     * Plays bfv_startcry once, then repeats bfv_cry until the controller stops or clears it.
     */
    private static final RawAnimation CRY_SEQUENCE = RawAnimation.begin()
            .thenPlay("bfv_startcry")
            .thenLoop("bfv_cry");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private BigCryNeoForgePlayerCryAnimatable() {
    }

    @Override
    public EntityType<?> getReplacingEntityType() {
        return EntityType.PLAYER;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches into and out of the cry without blending.
        controllers.add(new AnimationController<>(this, "cry", 0, state -> {
            Entity entity = state.getData(DataTickets.ENTITY);
            if (entity == null || !BigCryNeoForgeClientCryingTracker.isCrying(entity.getId())) {
                state.resetCurrentAnimation();
                return PlayState.STOP;
            }

            if (BigCryNeoForgeClientCryingTracker.consumeIfNewSequence(entity.getId())) {
                // Clearing the current animation makes setAndContinue start CRY_SEQUENCE again
                // from bfv_startcry rather than resume the loop.
                state.resetCurrentAnimation();
            }
            return state.setAndContinue(CRY_SEQUENCE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object object) {
        // Any object that is not an entity gets tick 0.
        return object instanceof Entity entity ? entity.tickCount : 0.0D;
    }

    public static ResourceLocation id(String path) {
        // The inner check throws on a null path before any location is built; for example,
        // id("geo/alex.geo.json") gives big_cry:geo/alex.geo.json.
        return Objects.requireNonNull(ResourceLocation.fromNamespaceAndPath("big_cry", Objects.requireNonNull(path)));
    }
}
