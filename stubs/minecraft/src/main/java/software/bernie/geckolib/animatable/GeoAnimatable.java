// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoAnimatable: something GeckoLib animates.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable extends software.bernie.geckolib.core.animatable.GeoAnimatable {
    default void registerControllers(AnimatableManager.ControllerRegistrar controllers) { registerControllers(new software.bernie.geckolib.core.animation.AnimatableManager.ControllerRegistrar(controllers)); }
    AnimatableInstanceCache getAnimatableInstanceCache();
    /**
     * Defaults to 0 here; GeckoLib leaves getTick to each animatable.
     */
    default double getTick(Object object) { return 0; }
}
