/*
 * Implements the thrown splash sadness potion; only the server applies a hit, searching living
 * entities around the impact and giving each one of three outcomes. The thrower gains emotion,
 * baby ageable mobs are grown through the baby comfort service, and non-boss hostile mobs receive
 * the guilt effect and drop their target. The counts of each outcome then set the splash sound,
 * gate the thrower's award checks and choose the action-bar message sent back to the thrower.
 */
package cn.dalsatia.bigcry.neoforge.entity;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.neoforge.effect.BigCryNeoForgeEffects;
import cn.dalsatia.bigcry.neoforge.item.BigCryNeoForgeItems;
import cn.dalsatia.bigcry.neoforge.player.BigCryNeoForgeBabyComfortService;
import cn.dalsatia.bigcry.neoforge.player.BigCryNeoForgeCryingService;
import cn.dalsatia.bigcry.neoforge.player.BigCryNeoForgePlayerStateManager;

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

public final class BigCryNeoForgeSplashSadnessPotionEntity extends ThrowableItemProjectile {
    /**
     * Added on every side of the impact point, so the search is a cube 6 blocks across, not a
     * sphere.
     */
    private static final double SPLASH_RADIUS = 3.0D;

    public BigCryNeoForgeSplashSadnessPotionEntity(EntityType<? extends BigCryNeoForgeSplashSadnessPotionEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Used when a living entity throws the potion; it resolves the registered type, so it only
     * works after registration.
     */
    public BigCryNeoForgeSplashSadnessPotionEntity(Level level, LivingEntity owner) {
        super(BigCryNeoForgeEntityTypes.SPLASH_SADNESS_POTION.get(), owner, level);
    }

    /**
     * Item the projectile shows when no stack was set on it.
     */
    @Override
    protected Item getDefaultItem() {
        return BigCryNeoForgeItems.SPLASH_SADNESS_POTION.get();
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Client copies stop here so the splash is applied once, by the server.
        if (this.level().isClientSide) {
            return;
        }

        this.applySplash(result.getLocation());
        // Removed right after the splash so the projectile cannot hit and splash again.
        this.discard();
    }

    private void applySplash(Vec3 location) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // A zero-size box grown by 3.0 each way; an impact at (10, 64, 10) searches from (7, 61,
        // 7) to (13, 67, 13).
        AABB area = new AABB(location, location).inflate(SPLASH_RADIUS);
        // Read once per splash; a value of zero or less turns off guilt for every hostile below.
        int guiltDuration = CryLogic.getGuiltDurationTicks();
        int soothedBabies = 0;
        int guiltedHostiles = 0;
        boolean affectedSelf = false;

        // The filter has already narrowed targets to the owner player, hostiles and babies;
        // branches run in order, so an entity that is both a baby ageable mob and an Enemy is
        // grown, never guilted.
        for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, area, this::canAffect)) {
            // The thrower is only affected emotionally, never grown or guilted
            if (target instanceof Player player && target == this.getOwner()) {
                // An owner that is not a server player gets nothing and leaves affectedSelf false,
                // but is still skipped by the continue.
                if (player instanceof ServerPlayer serverPlayer) {
                    CryData data = BigCryNeoForgePlayerStateManager.get(serverPlayer.getUUID());
                    CryLogic.addEmotion(data, CryLogic.getSadnessPotionEmotionHint());
                    // Sent after the emotion change so the client shows the new value.
                    BigCryNeoForgeCryingService.sync(serverPlayer);
                    serverLevel.sendParticles(ParticleTypes.HEART,
                        player.getX(), player.getY() + player.getBbHeight() + 0.15D, player.getZ(),
                        3, 0.2D, 0.15D, 0.2D, 0.0D);
                    affectedSelf = true;
                }
                continue;
            }

            if (target instanceof AgeableMob ageableMob && ageableMob.isBaby()) {
                applyBabyGrowth(ageableMob);
                serverLevel.sendParticles(ParticleTypes.HEART,
                    target.getX(), target.getY() + target.getBbHeight() + 0.15D, target.getZ(),
                    3, 0.2D, 0.15D, 0.2D, 0.0D);
                soothedBabies++;
                continue;
            }

            // Enemies that are not Mob have no target or effect handling here and are skipped, as
            // are the two boss types.
            if (target instanceof Mob mob && target instanceof Enemy && !isBoss(target)) {
                if (guiltDuration <= 0) {
                    continue;
                }
                // Amplifier 0, not ambient, with visible particles and an effect icon.
                mob.addEffect(new MobEffectInstance(
                    BigCryNeoForgeEffects.GUILT,
                    guiltDuration,
                    0,
                    false,
                    true,
                    true
                ));
                // The effect alone does not end an attack in progress; clearing the target does.
                mob.setTarget(null);
                serverLevel.sendParticles(ParticleTypes.DRIPPING_WATER,
                    target.getX(), target.getY() + target.getBbHeight() * 0.5D, target.getZ(),
                    8, 0.25D, 0.35D, 0.25D, 0.01D);
                guiltedHostiles++;
            }
        }

        // The splash particles and sound play even when nothing in range was affected.
        serverLevel.sendParticles(ParticleTypes.SPLASH,
            location.x, location.y, location.z,
            18, 0.35D, 0.2D, 0.35D, 0.03D);
        serverLevel.sendParticles(ParticleTypes.FALLING_WATER,
            location.x, location.y + 0.1D, location.z,
            12, 0.4D, 0.25D, 0.4D, 0.02D);
        // A null player sends the sound to every nearby player, thrower included. Guilt wins: one
        // guilted hostile plus two babies gives volume 0.75 and pitch 0.8, babies alone give 0.6
        // and 1.15, nothing gives 0.6 and 1.0.
        serverLevel.playSound(
            null,
            location.x,
            location.y,
            location.z,
            SoundEvents.GENERIC_SPLASH,
            SoundSource.PLAYERS,
            guiltedHostiles > 0 ? 0.75F : 0.6F,
            guiltedHostiles > 0 ? 0.8F : (soothedBabies > 0 ? 1.15F : 1.0F)
        );

        // The splash-10 check runs on every splash by a server player, the two guilt checks only
        // when at least one hostile was guilted.
        if (this.getOwner() instanceof ServerPlayer owner) {
            CryData data = BigCryNeoForgePlayerStateManager.get(owner.getUUID());
            BigCryNeoForgeCryingService.tryAwardSplash10(owner, data);
            if (guiltedHostiles > 0) {
                BigCryNeoForgeCryingService.tryAwardFirstGuilt(owner, data);
                BigCryNeoForgeCryingService.tryAwardGuilt30(owner, data);
            }
            sendSplashFeedback(owner, soothedBabies, guiltedHostiles, affectedSelf);
        }
    }

    private static void applyBabyGrowth(AgeableMob mob) {
        // Hands the mob over together with the level's current game time.
        BigCryNeoForgeBabyComfortService.applySplashGrowth(mob, mob.level().getGameTime());
    }

    /**
     * Used as the entity query filter; removed or dead entities are dropped first. The owner
     * passes only if it is a Player, while other players never pass.
     */
    private boolean canAffect(LivingEntity target) {
        if (target.isRemoved() || !target.isAlive()) {
            return false;
        }
        if (target == this.getOwner() && target instanceof Player) {
            return true;
        }
        return target instanceof Enemy
            || target instanceof AgeableMob ageableMob && ageableMob.isBaby();
    }

    /**
     * Only these two types count as bosses and are spared the guilt effect.
     */
    private static boolean isBoss(Entity entity) {
        return entity instanceof EnderDragon || entity instanceof WitherBoss;
    }

    /**
     * Sends the first matching message to the action bar. The four self cases together cover every
     * count when affectedSelf is true; otherwise, with 0 babies and 2 hostiles the guilt message
     * shows 2, and with both counts zero nothing is sent.
     */
    private static void sendSplashFeedback(ServerPlayer player, int soothedBabies, int guiltedHostiles, boolean affectedSelf) {
        // The amount shown is the configured hint value, not a measured change in the player's
        // emotion.
        int emotionGained = CryLogic.getSadnessPotionEmotionHint();
        if (affectedSelf && soothedBabies > 0 && guiltedHostiles > 0) {
            player.displayClientMessage(Component.translatable(
                "message.big_cry.splash_sadness.player_mixed",
                emotionGained,
                soothedBabies,
                guiltedHostiles
            ), true);
            return;
        }
        if (affectedSelf && soothedBabies > 0 && guiltedHostiles == 0) {
            player.displayClientMessage(Component.translatable(
                "message.big_cry.splash_sadness.player_baby",
                emotionGained,
                soothedBabies
            ), true);
            return;
        }
        if (affectedSelf && soothedBabies == 0 && guiltedHostiles > 0) {
            player.displayClientMessage(Component.translatable(
                "message.big_cry.splash_sadness.player_guilt",
                emotionGained,
                guiltedHostiles
            ), true);
            return;
        }
        if (affectedSelf) {
            player.displayClientMessage(Component.translatable(
                "message.big_cry.splash_sadness.player_only",
                emotionGained
            ), true);
            return;
        }
        if (soothedBabies > 0 && guiltedHostiles > 0) {
            player.displayClientMessage(Component.translatable(
                "message.big_cry.splash_sadness.mixed",
                soothedBabies,
                guiltedHostiles
            ), true);
            return;
        }
        if (guiltedHostiles > 0) {
            player.displayClientMessage(Component.translatable(
                "message.big_cry.splash_sadness.guilt",
                guiltedHostiles
            ), true);
            return;
        }
        if (soothedBabies > 0) {
            player.displayClientMessage(Component.translatable(
                "message.big_cry.splash_sadness.baby",
                soothedBabies
            ), true);
        }
    }
}
