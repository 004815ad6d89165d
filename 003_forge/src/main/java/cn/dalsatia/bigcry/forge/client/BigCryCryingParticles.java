/*
 * Emits tear particles at two points near a crying player's eyes, and only while that player's
 * tracked phase is CRYING. Over the first 20 ticks of a sequence, the points sink and move
 * forward.
 */
package cn.dalsatia.bigcry.forge.client;

import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class BigCryCryingParticles {
    private BigCryCryingParticles() {
    }

    public static void spawn(Minecraft mc, Player player, long gameTime) {
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            return;
        }
        if (BigCryClientCryingTracker.getCryPhase(player.m_19879_()) != CryPhase.CRYING) {
            return;
        }

        // This is a per-player throttle on top of the caller's even-tick check. A player with id 3
        // passes at game times 6 and 12, giving one burst every six ticks, and different ids are
        // offset from each other.
        if ((((int) gameTime + player.m_19879_()) % 3) != 0) {
            return;
        }

        long startTick = BigCryClientCryingTracker.getSequenceStartTick(player.m_19879_());
        // Age is the number of ticks since the sequence started, and progress reaches 1 after 20
        // ticks; a zero start tick counts as fully progressed. Example: a start of 100 and a game
        // time of 110 give age 10 and progress 0.5.
        float age = startTick == 0L ? 20.0F : (gameTime - startTick);
        float progress = Mth.m_14036_(age / 20.0F, 0.0F, 1.0F);

        Vec3 eye = Objects.requireNonNull(player.m_20299_(1.0F));
        float yaw = player.m_146908_();
        float yawRad = (float) Math.toRadians(yaw);
        Vec3 forward = Objects.requireNonNull(new Vec3(-Mth.m_14031_(yawRad), 0.0, Mth.m_14089_(yawRad)).m_82541_());
        Vec3 left = Objects.requireNonNull(new Vec3(0.0, 1.0, 0.0).m_82537_(forward).m_82541_());

        // At progress 0.5, bodyY is -0.3125, headY is -0.015625 and headForward is 0.21875. At
        // progress 1 they reach -0.625, -0.03125 and 0.25, which lowers the points and pushes them
        // forward.
        double bodyY = -(0.625 * progress);
        double headY = -((0.625 / 20.0) * progress);
        double headForward = (0.1875 + 0.0625 * progress);
        Vec3 headOffset = Objects.requireNonNull(forward.m_82490_(headForward));

        double sideOffset = 0.18;
        Vec3 leftOffset = Objects.requireNonNull(left.m_82490_(sideOffset));
        // The same 0.18 side distance with opposite signs places the two points symmetrically
        // about base.
        Vec3 rightOffset = Objects.requireNonNull(left.m_82490_(-sideOffset));

        Vec3 base = Objects.requireNonNull(eye.m_82520_(0.0, -0.08 + bodyY + headY, 0.0).m_82549_(headOffset));
        Vec3 leftPos = Objects.requireNonNull(base.m_82549_(leftOffset));
        Vec3 rightPos = Objects.requireNonNull(base.m_82549_(rightOffset));

        // Small tear particles + a subtle "dribble"
        level.m_7106_(Objects.requireNonNull(ParticleTypes.f_123803_), leftPos.f_82479_, leftPos.f_82480_, leftPos.f_82481_, 0.0, -0.02, 0.0);
        level.m_7106_(Objects.requireNonNull(ParticleTypes.f_123803_), rightPos.f_82479_, rightPos.f_82480_, rightPos.f_82481_, 0.0, -0.02, 0.0);
        level.m_7106_(Objects.requireNonNull(ParticleTypes.f_123769_), leftPos.f_82479_, leftPos.f_82480_ - 0.05, leftPos.f_82481_, 0.0, 0.01, 0.0);
        level.m_7106_(Objects.requireNonNull(ParticleTypes.f_123769_), rightPos.f_82479_, rightPos.f_82480_ - 0.05, rightPos.f_82481_, 0.0, 0.01, 0.0);
    }
}
