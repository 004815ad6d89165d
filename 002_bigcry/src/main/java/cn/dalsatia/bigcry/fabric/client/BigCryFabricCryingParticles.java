package cn.dalsatia.bigcry.fabric.client;

import cn.dalsatia.bigcry.common.cry.CryPhase;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public final class BigCryFabricCryingParticles {
    private BigCryFabricCryingParticles() {
    }

    public static void spawn(class_310 client, class_1657 player, long gameTime) {
        // Emits on one tick in three per player, phase-shifted by entity id so crying players do
        // not all emit together.
        if (client.field_1687 == null || (((int) gameTime + player.method_5628()) % 3) != 0) {
            return;
        }
        if (BigCryFabricClientCryingTracker.getCryPhase(player.method_5628()) != CryPhase.CRYING) {
            return;
        }
        long startTick = BigCryFabricClientCryingTracker.getSequenceStartTick(player.method_5628());
        // An unknown start tick counts as age 20, which means full progress. Progress ramps over
        // 20 ticks: age 10 gives 0.5.
        float age = startTick == 0L ? 20.0F : (float) (gameTime - startTick);
        float progress = class_3532.method_15363(age / 20.0F, 0.0F, 1.0F);
        class_243 eye = player.method_33571();
        float yawRad = (float) Math.toRadians(player.method_36454());
        class_243 forward = new class_243(-class_3532.method_15374(yawRad), 0.0D, class_3532.method_15362(yawRad)).method_1029();
        class_243 left = new class_243(0.0D, 1.0D, 0.0D).method_1036(forward).method_1029();
        // At progress 1 the point drops 0.08 + 0.625 + 0.03125 = 0.73625 below the eye and sits
        // 0.25 forward; at 0 it is 0.08 down and 0.1875 forward.
        double bodyY = -0.625D * progress;
        double headY = -0.03125D * progress;
        double headForward = 0.0625D * progress + 0.1875D;
        class_243 base = eye.method_1031(0.0D, -0.08D + bodyY + headY, 0.0D).method_1019(forward.method_1021(headForward));
        // Two points, 0.18 to each side of base along left.
        class_243 leftPos = base.method_1019(left.method_1021(0.18D));
        class_243 rightPos = base.method_1019(left.method_1021(-0.18D));
        client.field_1687.method_8406(class_2398.field_11232, leftPos.field_1352, leftPos.field_1351, leftPos.field_1350, 0.0D, -0.02D, 0.0D);
        client.field_1687.method_8406(class_2398.field_11232, rightPos.field_1352, rightPos.field_1351, rightPos.field_1350, 0.0D, -0.02D, 0.0D);
        // The second pair starts 0.05 lower and drifts up at 0.01, while the first pair falls at
        // 0.02.
        client.field_1687.method_8406(class_2398.field_11202, leftPos.field_1352, leftPos.field_1351 - 0.05D, leftPos.field_1350, 0.0D, 0.01D, 0.0D);
        client.field_1687.method_8406(class_2398.field_11202, rightPos.field_1352, rightPos.field_1351 - 0.05D, rightPos.field_1350, 0.0D, 0.01D, 0.0D);
    }
}
