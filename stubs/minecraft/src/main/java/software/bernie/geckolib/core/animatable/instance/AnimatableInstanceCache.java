// Stand-in for GeckoLib 4.x's software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache: the older-package name of the per-instance manager cache.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableInstanceCache extends software.bernie.geckolib.animatable.instance.AnimatableInstanceCache {
    public AnimatableInstanceCache(GeoAnimatable animatable) { super(animatable); }
}
