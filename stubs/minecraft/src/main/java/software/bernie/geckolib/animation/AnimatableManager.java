// Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimatableManager: the controllers an animatable registered.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final List<AnimationController<T>> controllers = new ArrayList<>();
    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        List<AnimationController<?>> list = new ArrayList<>();
        animatable.registerControllers(new ControllerRegistrar(list));
        list.forEach(c -> controllers.add((AnimationController<T>) c));
    }
    /**
     * Returns a list here, where GeckoLib returns a map keyed by controller name, so two
     * controllers of one name both stay.
     */
    public List<AnimationController<T>> getAnimationControllers() { return controllers; }
    public record ControllerRegistrar(List<AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... more) { controllers.addAll(List.of(more)); return this; }
    }
}
