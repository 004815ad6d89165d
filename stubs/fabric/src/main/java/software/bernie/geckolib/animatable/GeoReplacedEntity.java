// Stand-in for GeckoLib's GeoReplacedEntity: an animatable drawn in place of an entity type.
package software.bernie.geckolib.animatable;

import net.minecraft.class_1299;

public interface GeoReplacedEntity extends GeoAnimatable {
    class_1299<?> getReplacingEntityType();
}
