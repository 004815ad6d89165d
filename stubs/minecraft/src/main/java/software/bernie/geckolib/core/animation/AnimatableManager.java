// Stand-in for GeckoLib 4.x's software.bernie.geckolib.core.animation.AnimatableManager: its ControllerRegistrar hands controllers to the newer registrar.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    public static final class ControllerRegistrar {
        private final software.bernie.geckolib.animation.AnimatableManager.ControllerRegistrar newer;

        public ControllerRegistrar(software.bernie.geckolib.animation.AnimatableManager.ControllerRegistrar newer) { this.newer = newer; }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            // Passes each controller's newer twin on, whereas GeckoLib 4.x's registrar keeps its
            // own list.
            for (AnimationController<?> c : controllers) newer.add(c.newer);
            return this;
        }
    }
}
