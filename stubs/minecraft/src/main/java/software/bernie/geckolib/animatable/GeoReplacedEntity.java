// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoReplacedEntity: animates an entity drawn in place of a vanilla one.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.EntityType;

public interface GeoReplacedEntity extends SingletonGeoAnimatable {
    EntityType<?> getReplacingEntityType();
}
