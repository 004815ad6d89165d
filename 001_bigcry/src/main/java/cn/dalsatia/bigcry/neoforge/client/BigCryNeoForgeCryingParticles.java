/*
 * Spawns tear particles at both eyes of a crying player; the client tick calls it for each crying
 * player. Calls are thinned by game time and entity ID and skipped unless the tracker reports the
 * CRYING phase. Spawn points slide down and forward over the first 20 ticks of the crying
 * sequence.
 */
package cn.dalsatia.bigcry.neoforge.client;

import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public final class BigCryNeoForgeCryingParticles {
    private BigCryNeoForgeCryingParticles() {
    }

    public static void spawn(Minecraft mc, Player player, long gameTime) {
        ClientLevel level = mc.level;
        //使用 (gameTime + player.getId()) % 3 == 0 来避免所有玩家同时产生粒子。
        if (level == null || ((int) gameTime + player.getId()) % 3 != 0) {
            return;
        }
        if (BigCryNeoForgeClientCryingTracker.getCryPhase(player.getId()) != CryPhase.CRYING) {
            return;
        }

        //计算粒子效果的生成位置，使其看起来像眼泪从眼睛下方流出。包括基于玩家眼睛位置的位移、基于偏航角的左右位移以及基于哭泣时长的垂直下降，以模拟眼泪沿着脸颊流下的效果。
        long startTick = BigCryNeoForgeClientCryingTracker.getSequenceStartTick(player.getId());
        // A start tick of 0 means no timeline, so it is treated as full age. Ten ticks after the
        // start, progress is 10/20 = 0.5.
        float age = startTick == 0L ? 20.0F : gameTime - startTick;
        float progress = Mth.clamp(age / 20.0F, 0.0F, 1.0F);
        double eyeX = player.getX();
        double eyeY = player.getEyeY();
        double eyeZ = player.getZ();
//        计算玩家朝向的正前方和正侧方的单位向量，以便确定眼泪粒子的生成位置。yawRad 是玩家的偏航角（Y轴旋转）转换为弧度，forwardX 和 forwardZ 是正前方的单位向量，leftX 和 leftZ 是正侧方（左侧）的单位向量。
        float yawRad = (float) Math.toRadians(player.getYRot());
        // The forward vector comes from the yaw (yaw 0 gives 0, 1 on X, Z); the side vector is
        // that vector turned a quarter turn in the horizontal plane, and the two eyes sit 0.18 to
        // either side of it.
        double forwardX = -Mth.sin(yawRad);
        double forwardZ = Mth.cos(yawRad);
        double leftX = -forwardZ;
        double leftZ = forwardX;
//        基于哭泣进度（progress）计算眼泪沿着脸颊流下的效果。bodyY 和 headY 分别控制身体和头部位置的垂直偏移，使得眼泪粒子随着哭泣进度逐渐下降，模拟眼泪沿着脸颊流下的效果。
        double bodyY = -0.625 * progress;
        double headY = -0.03125 * progress;
//        控制眼泪粒子在玩家视线前方的偏移，使其看起来像从眼睛下方流出。
        double headForward = 0.0625 * progress + 0.1875;
        double baseX = eyeX + forwardX * headForward;
        double baseY = eyeY - 0.08 + bodyY + headY;
        double baseZ = eyeZ + forwardZ * headForward;
        double leftPosX = baseX + leftX * 0.18;
        double leftPosZ = baseZ + leftZ * 0.18;
        double rightPosX = baseX - leftX * 0.18;
        double rightPosZ = baseZ - leftZ * 0.18;

//        粒子效果参数
        level.addParticle(Objects.requireNonNull(ParticleTypes.DRIPPING_WATER), leftPosX, baseY, leftPosZ, 0.0, -0.02, 0.0);
        level.addParticle(Objects.requireNonNull(ParticleTypes.DRIPPING_WATER), rightPosX, baseY, rightPosZ, 0.0, -0.02, 0.0);
        level.addParticle(Objects.requireNonNull(ParticleTypes.SPLASH), leftPosX, baseY - 0.05, leftPosZ, 0.0, 0.01, 0.0);
        level.addParticle(Objects.requireNonNull(ParticleTypes.SPLASH), rightPosX, baseY - 0.05, rightPosZ, 0.0, 0.01, 0.0);
    }
}
