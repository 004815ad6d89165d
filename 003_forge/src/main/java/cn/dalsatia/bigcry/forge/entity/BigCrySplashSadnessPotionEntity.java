/*
 * A thrown projectile that, through its m_6532_ override, applies a splash around the hit point,
 * but only in a ServerLevel. canAffect filters the living entities in the box, and the loop then
 * sends each one to at most one branch, in this order: the owning player gains emotion, baby
 * AgeableMobs get splash growth, and non-boss Mob enemies get GUILT. The loop tallies its results
 * in counters. After the loop those counters set the shared particles and the sound. If the owner
 * is a ServerPlayer, they also drive the CryingStateService award calls and the action-bar
 * message.
 */
package cn.dalsatia.bigcry.forge.entity;

import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.forge.effect.BigCryEffects;
import cn.dalsatia.bigcry.forge.item.BigCryItems;
import cn.dalsatia.bigcry.forge.player.BigCryBabyComfortService;
import cn.dalsatia.bigcry.forge.player.CryingStateProvider;
import cn.dalsatia.bigcry.forge.player.CryingStateService;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class BigCrySplashSadnessPotionEntity extends ThrowableItemProjectile {
    /**
     * Passed to m_82400_ on a zero-size box at the hit point to build the search area.
     */
    private static final double SPLASH_RADIUS = 3.0D;

    /**
     * Used by the entity type's factory in BigCryEntityTypes.
     */
    public BigCrySplashSadnessPotionEntity(EntityType<? extends BigCrySplashSadnessPotionEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Reads the registered type, so it needs entity registration to have finished.
     */
    public BigCrySplashSadnessPotionEntity(Level level, LivingEntity owner) {
        super(BigCryEntityTypes.SPLASH_SADNESS_POTION.get(), owner, level);
    }

    @Override
    protected Item m_7881_() {
        // The item lookup needs item registration to have finished.
        return BigCryItems.SPLASH_SADNESS_POTION.get();
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        // super runs first, so the base projectile's handling happens on both sides before the
        // early return.
        super.m_6532_(hitResult);
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The splash is centred on the Vec3 from the hit result, and m_146870_ follows only on
        // this path, after the splash is done.
        this.applySplash(hitResult.m_82450_());
        this.m_146870_();
    }

    private void applySplash(Vec3 center) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        AABB area = new AABB(center, center).m_82400_(SPLASH_RADIUS);
        long gameTime = serverLevel.m_46467_();
        // A value of zero or less turns off the hostile branch, so enemies then pass the filter
        // but are left untouched and uncounted.
        int guiltDuration = CryLogic.getGuiltDurationTicks();
        int soothedBabies = 0;
        int guiltedHostiles = 0;
        boolean affectedSelf = false;

        // The else-if chain makes the first matching branch win. A baby AgeableMob that is also an
        // Enemy is soothed rather than given guilt. Targets that match no branch, such as bosses
        // or Enemy entities that are not Mobs, are skipped without being counted.
        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, area, this::canAffect)) {
            if (target instanceof Player player && target == this.m_19749_()) {
                // An owner Player that is not a ServerPlayer goes nowhere, because the else-if
                // prevents it from falling through to later branches, and affectedSelf stays
                // false.
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
                        CryLogic.addEmotion(state.getData(), CryLogic.getSadnessPotionEmotionHint());
                        // Sync runs after addEmotion so that the sent state already holds the
                        // added emotion.
                        CryingStateService.sync(serverPlayer);
                    });
                    serverLevel.m_8767_(ParticleTypes.f_123750_, player.m_20185_(),
                            player.m_20186_() + player.m_20206_() + 0.15D, player.m_20189_(),
                            3, 0.2D, 0.15D, 0.2D, 0.0D);
                    affectedSelf = true;
                }
            } else if (target instanceof AgeableMob ageableMob && ageableMob.m_6162_()) {
                BigCryBabyComfortService.applySplashGrowth(ageableMob, gameTime);
                serverLevel.m_8767_(ParticleTypes.f_123750_, target.m_20185_(),
                        target.m_20186_() + target.m_20206_() + 0.15D, target.m_20189_(),
                        3, 0.2D, 0.15D, 0.2D, 0.0D);
                soothedBabies++;
            } else if (target instanceof Mob mob && target instanceof Enemy && !isBoss(target) && guiltDuration > 0) {
                mob.m_7292_(new MobEffectInstance(BigCryEffects.GUILT.get(), guiltDuration, 0, false, true, true));
                // Called with null right after the effect is applied to the same mob.
                mob.m_6710_(null);
                serverLevel.m_8767_(ParticleTypes.f_123803_, target.m_20185_(),
                        target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(),
                        8, 0.25D, 0.35D, 0.25D, 0.01D);
                guiltedHostiles++;
            }
        }

        // These particles and the sound play even when no target was affected.
        serverLevel.m_8767_(ParticleTypes.f_123769_, center.f_82479_, center.f_82480_, center.f_82481_,
                18, 0.35D, 0.2D, 0.35D, 0.03D);
        serverLevel.m_8767_(ParticleTypes.f_123804_, center.f_82479_, center.f_82480_ + 0.1D, center.f_82481_,
                12, 0.4D, 0.25D, 0.4D, 0.02D);
        // Hostiles take priority in the sound. With 2 guilted hostiles, volume is 0.75 and pitch
        // 0.8. With 0 hostiles and 1 baby, volume is 0.6 and pitch 1.15. With nothing affected,
        // volume is 0.6 and pitch 1.0.
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_11917_, SoundSource.PLAYERS,
                guiltedHostiles > 0 ? 0.75F : 0.6F,
                guiltedHostiles > 0 ? 0.8F : (soothedBabies > 0 ? 1.15F : 1.0F));

        if (this.m_19749_() instanceof ServerPlayer owner) {
            // This copy is needed because guiltedHostiles was changed in the loop and so cannot be
            // captured by the lambda.
            int finalGuiltedHostiles = guiltedHostiles;
            owner.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
                // The splash award is attempted on every owner throw, and the guilt awards only
                // when at least one hostile was guilted.
                CryingStateService.tryAwardSplash10(owner, state.getData());
                if (finalGuiltedHostiles > 0) {
                    CryingStateService.tryAwardFirstGuilt(owner, state.getData());
                    CryingStateService.tryAwardGuilt30(owner, state.getData());
                }
            });
            sendSplashFeedback(owner, soothedBabies, guiltedHostiles, affectedSelf);
        }
    }

    private boolean canAffect(LivingEntity target) {
        // Targets for which m_213877_() is true or m_6084_() is false are rejected before any type
        // check.
        if (target.m_213877_() || !target.m_6084_()) {
            return false;
        }
        // The owning player passes even though Player is neither Enemy nor AgeableMob, while other
        // players fall through and fail the last check.
        if (target == this.m_19749_() && target instanceof Player) {
            return true;
        }
        return target instanceof Enemy || (target instanceof AgeableMob ageableMob && ageableMob.m_6162_());
    }

    private static boolean isBoss(Entity entity) {
        // Only these two types are exempt from guilt, although both still pass canAffect as Enemy.
        return entity instanceof EnderDragon || entity instanceof WitherBoss;
    }

    /**
     * The checks run from most specific to least, and the first match sends one message and
     * returns. The self messages also carry the emotion amount. For example, with affectedSelf
     * false, 2 babies and 0 hostiles, the "baby" key is sent with 2. If no case matches, no
     * message is sent.
     */
    private static void sendSplashFeedback(ServerPlayer player, int soothedBabies, int guiltedHostiles, boolean affectedSelf) {
        int emotionGained = CryLogic.getSadnessPotionEmotionHint();
        if (affectedSelf && soothedBabies > 0 && guiltedHostiles > 0) {
            player.m_5661_(Component.m_237110_("message.big_cry.splash_sadness.player_mixed", emotionGained, soothedBabies, guiltedHostiles), true);
            return;
        }
        if (affectedSelf && soothedBabies > 0) {
            player.m_5661_(Component.m_237110_("message.big_cry.splash_sadness.player_baby", emotionGained, soothedBabies), true);
            return;
        }
        if (affectedSelf && guiltedHostiles > 0) {
            player.m_5661_(Component.m_237110_("message.big_cry.splash_sadness.player_guilt", emotionGained, guiltedHostiles), true);
            return;
        }
        if (affectedSelf) {
            player.m_5661_(Component.m_237110_("message.big_cry.splash_sadness.player_only", emotionGained), true);
            return;
        }
        if (soothedBabies > 0 && guiltedHostiles > 0) {
            player.m_5661_(Component.m_237110_("message.big_cry.splash_sadness.mixed", soothedBabies, guiltedHostiles), true);
            return;
        }
        if (guiltedHostiles > 0) {
            player.m_5661_(Component.m_237110_("message.big_cry.splash_sadness.guilt", guiltedHostiles), true);
            return;
        }
        if (soothedBabies > 0) {
            player.m_5661_(Component.m_237110_("message.big_cry.splash_sadness.baby", soothedBabies), true);
        }
    }
}
