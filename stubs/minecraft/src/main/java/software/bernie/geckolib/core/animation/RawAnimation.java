// Stand-in for GeckoLib 4.x's software.bernie.geckolib.core.animation.RawAnimation: a sequence of named animations (play once / loop).
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String[]> stages = new ArrayList<>();
    private software.bernie.geckolib.animation.RawAnimation converted;

    private RawAnimation() {
    }

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String name) { return then(name, "once"); }

    public RawAnimation thenLoop(String name) { return then(name, "loop"); }

    private RawAnimation then(String name, String mode) {
        stages.add(new String[] {name, mode});
        converted = null;
        return this;
    }

    software.bernie.geckolib.animation.RawAnimation toNewer() {
        // Builds the newer sequence once and reuses it until then adds a stage; GeckoLib 4.x keeps
        // its stages with no conversion.
        if (converted == null) {
            converted = software.bernie.geckolib.animation.RawAnimation.begin();
            for (String[] s : stages) converted = s[1].equals("loop") ? converted.thenLoop(s[0]) : converted.thenPlay(s[0]);
        }
        return converted;
    }
}
