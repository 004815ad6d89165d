// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.Input (KeyboardInput): movement input read from the keys each tick, under its 1.20.1 runtime (SRG) field names: leftImpulse, forwardImpulse, up, down, left, right, jumping, shiftKeyDown.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
    public float f_108566_, f_108567_;
    public boolean f_108568_, f_108569_, f_108570_, f_108571_, f_108572_, f_108573_;

    /**
     * Impulses are never scaled down for sneaking here, unlike Minecraft's KeyboardInput.
     */
    public void tick(Options options) {
        f_108568_ = options.keyUp.isDown();
        f_108569_ = options.keyDown.isDown();
        f_108570_ = options.keyLeft.isDown();
        f_108571_ = options.keyRight.isDown();
        f_108567_ = f_108568_ == f_108569_ ? 0 : f_108568_ ? 1 : -1;
        f_108566_ = f_108570_ == f_108571_ ? 0 : f_108570_ ? 1 : -1;
        f_108572_ = options.keyJump.isDown();
        f_108573_ = options.keyShift.isDown();
    }
}
