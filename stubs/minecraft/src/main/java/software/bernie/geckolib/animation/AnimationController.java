// Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimationController: calls the handler each frame and plays the chosen animation's stages by their lengths in the animation file.
package software.bernie.geckolib.animation;

import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;
    private boolean reset;
    private double startTick;
    /**
     * transitionTicks and animatable are ignored, so there is no blending between animations as
     * GeckoLib performs.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) { this.name = name; this.handler = handler; }
    public String getName() { return name; }
    public void setAnimation(RawAnimation animation) { if (animation != current) { current = animation; reset = true; } }
    public void forceAnimationReset() { reset = true; }
    public String process(AnimationState<T> state, double tick, Map<String, Double> lengthTicks) {
        state.controller = this;
        if (handler.handle(state) == PlayState.STOP || current == null) { current = null; return null; }
        if (reset) { startTick = tick; reset = false; }
        double elapsed = tick - startTick;
        for (RawAnimation.Stage s : current.getAnimationStages()) {
            Double len = lengthTicks.get(s.name());
            // GeckoLib logs a missing animation and stops the controller; this stub throws
            // instead.
            if (len == null) throw new IllegalStateException("Unable to find animation: " + s.name());
            if (s.loop() || elapsed < len) return s.name();
            elapsed -= len;
        }
        return null;
    }
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> { PlayState handle(AnimationState<A> state); }
}
