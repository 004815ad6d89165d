// Stand-in for GeckoLib 4.x's software.bernie.geckolib.core.animation.AnimationState: what a controller's handler sees each frame (wraps the newer state).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final software.bernie.geckolib.animation.AnimationState<?> state;

    AnimationState(software.bernie.geckolib.animation.AnimationState<?> state) { this.state = state; }

    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) {
        // A ticket that is not a newer-package DataTicket record throws ClassCastException here;
        // GeckoLib 4.x reads its own data map.
        return state.getData((software.bernie.geckolib.constant.dataticket.DataTicket<D>) ticket);
    }

    public void resetCurrentAnimation() { state.resetCurrentAnimation(); }

    public PlayState setAndContinue(RawAnimation animation) {
        state.setAndContinue(animation.toNewer());
        return PlayState.CONTINUE;
    }
}
