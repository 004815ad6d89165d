// Stand-in for GeckoLib's software.bernie.geckolib.animatable.SingletonGeoAnimatable: one animatable object for many instances.
package software.bernie.geckolib.animatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
}
