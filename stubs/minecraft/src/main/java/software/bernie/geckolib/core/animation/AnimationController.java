// Stand-in for GeckoLib 4.x's software.bernie.geckolib.core.animation.AnimationController: a named controller whose handler picks the animation; runs as a newer-package controller.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    final software.bernie.geckolib.animation.AnimationController<?> newer;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        // Runs as a newer-package controller, wrapping each state anew and mapping STOP to STOP,
        // all else to CONTINUE; GeckoLib 4.x's controller runs itself.
        newer = new software.bernie.geckolib.animation.AnimationController<>((software.bernie.geckolib.animatable.GeoAnimatable) animatable, name, transitionTickTime,
                state -> handler.handle(new AnimationState<>(state)) == PlayState.STOP ? software.bernie.geckolib.animation.PlayState.STOP : software.bernie.geckolib.animation.PlayState.CONTINUE);
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
