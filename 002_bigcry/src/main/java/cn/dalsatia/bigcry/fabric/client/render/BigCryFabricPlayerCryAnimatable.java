/*
 * Supplies one shared GeckoLib animatable that replaces entity type field_6097 and drives a single
 * "cry" controller from the client crying tracker. While the tracker reports an entity as crying,
 * the controller plays bfv_startcry once and then loops bfv_cry; a new sequence flagged by the
 * tracker restarts it from the beginning. Animation time comes from the entity's field_6012 tick
 * count.
 */
package cn.dalsatia.bigcry.fabric.client.render;

import cn.dalsatia.bigcry.fabric.client.BigCryFabricClientCryingTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoReplacedEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.util.GeckoLibUtil;

@Environment(EnvType.CLIENT)
public final class BigCryFabricPlayerCryAnimatable implements GeoReplacedEntity {
    public static final BigCryFabricPlayerCryAnimatable INSTANCE = new BigCryFabricPlayerCryAnimatable();
    private static final RawAnimation CRY_SEQUENCE = RawAnimation.begin()
        .thenPlay("bfv_startcry")
        .thenLoop("bfv_cry");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private BigCryFabricPlayerCryAnimatable() {
    }

    @Override
    public class_1299<?> getReplacingEntityType() {
        return class_1299.field_6097;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches animations with no blending.
        controllers.add(new AnimationController<>(this, "cry", 0, state -> {
            class_1297 entity = state.getData(DataTickets.ENTITY);
            if (entity != null && BigCryFabricClientCryingTracker.isCrying(entity.method_5628())) {
                // consumeIfNewSequence is checked only while crying; resetting here makes a fresh
                // episode replay bfv_startcry instead of continuing the loop.
                if (BigCryFabricClientCryingTracker.consumeIfNewSequence(entity.method_5628())) {
                    state.resetCurrentAnimation();
                }
                return state.setAndContinue(CRY_SEQUENCE);
            }
            // Resetting when not crying means the next episode starts again from the start
            // animation.
            state.resetCurrentAnimation();
            return PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object object) {
        // Objects that are not entities get tick 0.
        return object instanceof class_1297 entity ? entity.field_6012 : 0.0D;
    }

    /**
     * Builds identifiers in the big_cry namespace, which the model uses for its geometry and
     * animation files.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655("big_cry", path);
    }
}
