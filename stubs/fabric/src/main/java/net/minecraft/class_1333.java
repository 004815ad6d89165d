// Stand-in for Minecraft's LookControl (class_1333): turns the mob toward an entity.
package net.minecraft;

public class class_1333 {
    private final class_1308 mob;

    class_1333(class_1308 mob) { this.mob = mob; }
    public void method_6226(class_1297 target, float maxYaw, float maxPitch) {
        mob.yaw = (float) Math.toDegrees(Math.atan2(-(target.x - mob.x), target.z - mob.z));
    }
}
