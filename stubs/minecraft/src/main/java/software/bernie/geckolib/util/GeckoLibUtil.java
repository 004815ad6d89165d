// Stand-in for GeckoLib's software.bernie.geckolib.util.GeckoLibUtil.
package software.bernie.geckolib.util;

import software.bernie.geckolib.animatable.GeoAnimatable;

public final class GeckoLibUtil {
    /**
     * Never picks a singleton cache, unlike GeckoLib.
     */
    public static software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) { return new software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache(animatable); }
}
