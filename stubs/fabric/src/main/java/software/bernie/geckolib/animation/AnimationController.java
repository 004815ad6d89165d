// Stand-in for GeckoLib's AnimationController: asks the predicate each frame and plays the chosen RawAnimation's stages by their length in the animation file.
package software.bernie.geckolib.animation;

import com.google.gson.JsonObject;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.constant.dataticket.DataTicket;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    public final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;
    private double startTick, now;
    private boolean reset;

    /**
     * transitionTicks is ignored here; GeckoLib blends into a new animation over that many ticks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) { this.animatable = animatable; this.name = name; this.handler = handler; }
    void forceAnimationReset() { reset = true; }
    void setAnimation(RawAnimation raw) {
        if (reset || current == null || !current.stages.equals(raw.stages)) { current = raw; startTick = now; }
        reset = false;
    }
    public String process(Map<DataTicket<?>, Object> data, double tick, JsonObject animations) {
        now = tick;
        if (handler.handle(new AnimationState<>(this, data)) == PlayState.STOP) { current = null; return "none"; }
        double elapsed = (tick - startTick) / 20.0;
        String last = "none";
        for (RawAnimation.Stage s : current.stages) {
            JsonObject a = animations.getAsJsonObject(s.name());
            if (a == null) return "missing animation " + s.name();
            double length = a.has("animation_length") ? a.get("animation_length").getAsDouble() : 0;
            last = s.name();
            if (s.loop() || elapsed < length) return last;
            elapsed -= length;
        }
        return last;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
