// Stand-in for GeckoLib 4.x's (1.20.1) software.bernie.geckolib.core.animatable.GeoAnimatable: the older-package animatable; its controllers are added through the newer registrar.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    default void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }
}
