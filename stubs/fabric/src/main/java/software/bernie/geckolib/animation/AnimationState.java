// Stand-in for GeckoLib's AnimationState: the frame's data and the controller the predicate steers.
package software.bernie.geckolib.animation;

import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.constant.dataticket.DataTicket;

public class AnimationState<T extends GeoAnimatable> {
    private final AnimationController<?> controller;
    private final Map<DataTicket<?>, Object> data;

    AnimationState(AnimationController<?> controller, Map<DataTicket<?>, Object> data) { this.controller = controller; this.data = data; }
    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) { return (D) data.get(ticket); }
    public void resetCurrentAnimation() { controller.forceAnimationReset(); }
    public PlayState setAndContinue(RawAnimation animation) { controller.setAnimation(animation); return PlayState.CONTINUE; }
}
