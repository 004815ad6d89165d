// Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimationState: what a controller's handler sees each frame.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.constant.dataticket.DataTicket;

public class AnimationState<T extends GeoAnimatable> {
    private final Map<DataTicket<?>, Object> data = new HashMap<>();
    AnimationController<T> controller;
    /**
     * Drops the animatable; GeckoLib's constructor also takes limb swing, partial tick and
     * movement.
     */
    public AnimationState(T animatable) {}
    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) { return (D) data.get(ticket); }
    public <D> void setData(DataTicket<D> ticket, D value) { data.put(ticket, value); }
    public void resetCurrentAnimation() { controller.forceAnimationReset(); }
    public PlayState setAndContinue(RawAnimation animation) { controller.setAnimation(animation); return PlayState.CONTINUE; }
}
