/*
 * Runs the server side of the crying mechanic for each player. It reads the per-player CryData
 * from BigCryNeoForgePlayerStateManager and advances it through CryLogic. handleToggleRequest and
 * tryTriggerPassiveCry start cries, and tick drives cooldowns, emotion gain, effects on the world,
 * side services and emotion drain. stopCry ends an active cry. The award helpers keep flags and
 * counters in CryData that decide when an advancement is granted. Clients get state through sync,
 * which tick sends when a snapshot of key fields changes or once every 20 game ticks.
 */
package cn.dalsatia.bigcry.neoforge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;
import cn.dalsatia.bigcry.neoforge.effect.BigCryNeoForgeEffects;
import cn.dalsatia.bigcry.neoforge.network.BigCryNeoForgePlayerCryingPayload;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

public final class BigCryNeoForgeCryingService {
    /**
     * Advancement ids in the big_cry namespace. awardAdvancement looks each one up on the server
     * and does nothing for an id the server does not know.
     */
    private static final ResourceLocation ROOT_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "root");
    private static final ResourceLocation FIRST_DRINK_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "first_drink");
    private static final ResourceLocation SPLASH_10_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "splash_10");
    private static final ResourceLocation FIRST_GUILT_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "first_guilt");
    private static final ResourceLocation GUILT_30_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "guilt_30");
    private static final ResourceLocation TEAR_50_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "tear_50");
    private static final ResourceLocation EMOTION_OVERFLOW_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "emotion_overflow");
    private static final ResourceLocation CRYING_10MIN_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "crying_10min");
    private static final ResourceLocation SURVIVED_BY_CRYING_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "survived_by_crying");
    private static final ResourceLocation RAIN_STOP_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "rain_stopped_by_crying");
    private static final ResourceLocation FIRST_RARE_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "first_rare");
    private static final ResourceLocation DISNEY_PRINCESS_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "disney_princess");
    private static final ResourceLocation CRYING_MASTER_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("big_cry", "crying_master");

    private BigCryNeoForgeCryingService() {
    }

    /**
     * A start request can fail silently. The no-emotion message only appears when emotion is below
     * ACTIVE_CRY_MIN_EMOTION, and other refusals from canStartActiveCry or startActiveCry return
     * without feedback. On success the rare-animal session opens, rain may be stopped, sprinting
     * and item use are cancelled, and state is synced.
     */
    public static void handleToggleRequest(ServerPlayer player, boolean requestCrying) {
        CryData data = BigCryNeoForgePlayerStateManager.get(player.getUUID());
        if (requestCrying) {
            if (!CryLogic.canStartActiveCry(data)) {
                if (data.getEmotion() < CryLogic.ACTIVE_CRY_MIN_EMOTION) {
                    player.displayClientMessage(Component.translatable("message.big_cry.cry_fail.no_emotion"), true);
                }
                return;
            }
            if (!CryLogic.startActiveCry(data)) {
                return;
            }
            BigCryNeoForgeRareAnimalService.beginCrySession(player, data);
            tryTriggerRainStop(player, data);
            stopPlayerActions(player);
            sync(player, data);
            return;
        }

        // A stop request ends only an active cry. A passive cry cannot be cancelled from here.
        if (data.isCrying() && !data.isPassiveCry()) {
            stopCry(player, data);
        }
    }

    public static void tick(ServerPlayer player) {
        CryData data = BigCryNeoForgePlayerStateManager.get(player.getUUID());
        // The snapshot is taken before anything changes, so the comparison at the end of tick
        // covers every change made this tick.
        SyncState before = SyncState.capture(data);
        long gameTime = player.level().getGameTime();
        // Both cooldowns count down on every tick, whether or not the player is crying.
        data.setFatalCryCooldownTicks(CryLogic.tickDown(data.getFatalCryCooldownTicks()));
        data.setRainStopCooldownTicks(CryLogic.tickDown(data.getRainStopCooldownTicks()));
        tickEmotionSources(player, data, gameTime);
        CryLogic.tryRecoverHiddenEmotion(data, gameTime);

        if (data.isCrying()) {
            // This counts every crying tick, both active and passive. tryAwardCrying10min turns it
            // into seconds.
            data.setTotalCryTicks(data.getTotalCryTicks() + 1);
            tryAwardCrying10min(player, data);
            tryAwardEmotionOverflow(player, data);
            tryAwardCryingMaster(player, data);
            stopPlayerActions(player);
            applyHealthRegen(player, data, gameTime);
            clearNearbyHostileTargets(player, data);
            BigCryNeoForgeCropGrowthService.tick(player, data, gameTime);
            BigCryNeoForgeBabyComfortService.tick(player, data, gameTime);
            BigCryNeoForgeRareAnimalService.tick(player, data, gameTime);
            BigCryNeoForgeOrderToCookService.getInstance().tick(player, data);
            BigCryNeoForgeEnergyChargingService.getInstance().tick(player, data);
            CryLogic.CryTickResult tickResult = CryLogic.tickCry(data);
            // Creative players cry without draining emotion. Each drain reports the consumed
            // amount to the tear-drop and order-to-cook services.
            if (tickResult.shouldConsumeEmotion() && !player.isCreative()) {
                int consumed = CryLogic.consumeEmotion(data, CryLogic.ACTIVE_CRY_EMOTION_COST);
                BigCryNeoForgeTearDropService.onEmotionConsumed(player, data, consumed);
                BigCryNeoForgeOrderToCookService.getInstance().onEmotionConsumed(player, data, consumed);
                // Once emotion falls below the active-cry minimum, the cry ends. stopCry syncs by
                // itself, and the early return skips the millstone tick and the end-of-tick sync
                // for this tick.
                if (data.getEmotion() < CryLogic.ACTIVE_CRY_MIN_EMOTION) {
                    stopCry(player, data);
                    return;
                }
            }
        }

        // The millstone service is ticked whether or not the player is crying.
        BigCryNeoForgeMillstoneService.getInstance().tick(player, data);

        SyncState after = SyncState.capture(data);
        // Any change in the snapshot syncs at once. Otherwise a sync is sent once a second (every
        // 20 game ticks) as a refresh.
        if (!before.equals(after) || gameTime % 20L == 0L) {
            sync(player, data);
        }
    }

    public static void sync(ServerPlayer player) {
        sync(player, BigCryNeoForgePlayerStateManager.get(player.getUUID()));
    }

    /**
     * Sends the player's current state to a single recipient rather than to everyone tracking the
     * player.
     */
    public static void syncTo(ServerPlayer player, ServerPlayer recipient) {
        PacketDistributor.sendToPlayer(recipient, BigCryNeoForgePlayerCryingPayload.from(player, BigCryNeoForgePlayerStateManager.get(player.getUUID())));
    }

    /**
     * Sends the removal form of the payload to one recipient.
     */
    public static void clearTo(ServerPlayer player, ServerPlayer recipient) {
        PacketDistributor.sendToPlayer(recipient, BigCryNeoForgePlayerCryingPayload.removed(player, BigCryNeoForgePlayerStateManager.get(player.getUUID())));
    }

    /**
     * Discards the stored CryData for this player.
     */
    public static void remove(ServerPlayer player) {
        BigCryNeoForgePlayerStateManager.remove(player.getUUID());
    }

    /**
     * Ends any cry directly through CryLogic. Unlike stopCry, this adds no vulnerable effect and
     * does not notify the rare-animal service.
     */
    public static void resetForRespawn(ServerPlayer player) {
        CryData data = BigCryNeoForgePlayerStateManager.get(player.getUUID());
        CryLogic.stopCry(data, player.level().getGameTime());
        sync(player, data);
    }

    /**
     * Returns false when the rescue is disabled, during the fatal-cry cooldown, or when a passive
     * cry is already running. Otherwise it starts a passive cry, sets the cooldown to 36000 ticks
     * (30 minutes at 20 ticks per second), sets health to 2.0 (one heart), and returns true.
     */
    public static boolean tryTriggerPassiveCry(ServerPlayer player) {
        if (!CryLogic.canUsePassiveCryRescue()) {
            return false;
        }

        CryData data = BigCryNeoForgePlayerStateManager.get(player.getUUID());
        if (data.getFatalCryCooldownTicks() > 0 || data.isPassiveCry()) {
            return false;
        }

        CryLogic.startPassiveCry(data);
        BigCryNeoForgeRareAnimalService.beginCrySession(player, data);
        data.setFatalCryCooldownTicks(36000);
        player.setHealth(2.0F);
        stopPlayerActions(player);
        sync(player, data);
        tryAwardSurvivedByCrying(player, data);
        return true;
    }

    public static void tryAwardFirstDrink(ServerPlayer player, CryData data) {
        // The flag is set before awarding, so later calls return at once.
        if (data.hasAchievedFirstDrink()) {
            return;
        }
        data.setAchievedFirstDrink(true);
        awardAdvancement(player, ROOT_ADVANCEMENT);
        awardAdvancement(player, FIRST_DRINK_ADVANCEMENT);
    }

    /**
     * The count is read before it is incremented. The tenth call sees 9 and awards, and every
     * later call reaches the award call as well.
     */
    public static void tryAwardSplash10(ServerPlayer player, CryData data) {
        int count = data.getSplashPotionCount();
        data.setSplashPotionCount(count + 1);
        if (count >= 9) {
            awardAdvancement(player, SPLASH_10_ADVANCEMENT);
        }
    }

    public static void tryAwardFirstGuilt(ServerPlayer player, CryData data) {
        if (data.hasAchievedFirstGuilt()) {
            return;
        }
        data.setAchievedFirstGuilt(true);
        awardAdvancement(player, FIRST_GUILT_ADVANCEMENT);
    }

    /**
     * Works like tryAwardSplash10: the thirtieth call sees a count of 29 and awards.
     */
    public static void tryAwardGuilt30(ServerPlayer player, CryData data) {
        int count = data.getGuiltCount();
        data.setGuiltCount(count + 1);
        if (count >= 29) {
            awardAdvancement(player, GUILT_30_ADVANCEMENT);
        }
    }

    /**
     * Works like tryAwardSplash10: the fiftieth call sees a count of 49 and awards.
     */
    public static void tryAwardTear50(ServerPlayer player, CryData data) {
        int count = data.getTearDropCount();
        data.setTearDropCount(count + 1);
        if (count >= 49) {
            awardAdvancement(player, TEAR_50_ADVANCEMENT);
        }
    }

    /**
     * Granted the first time hidden emotion is positive while crying. The flag stops any repeat.
     */
    public static void tryAwardEmotionOverflow(ServerPlayer player, CryData data) {
        if (data.hasAchievedEmotionOverflow()) {
            return;
        }
        if (data.getHiddenEmotion() <= 0) {
            return;
        }
        data.setAchievedEmotionOverflow(true);
        awardAdvancement(player, EMOTION_OVERFLOW_ADVANCEMENT);
    }

    /**
     * Integer division by 20 turns ticks into seconds, so 12000 crying ticks give 600 seconds.
     * There is no flag, so each crying tick past that point calls awardAdvancement again.
     */
    public static void tryAwardCrying10min(ServerPlayer player, CryData data) {
        int totalSeconds = data.getTotalCryTicks() / 20;
        if (totalSeconds >= 600) {
            awardAdvancement(player, CRYING_10MIN_ADVANCEMENT);
        }
    }

    public static void tryAwardSurvivedByCrying(ServerPlayer player, CryData data) {
        if (data.hasAchievedSurvivedByCrying()) {
            return;
        }
        data.setAchievedSurvivedByCrying(true);
        awardAdvancement(player, SURVIVED_BY_CRYING_ADVANCEMENT);
    }

    public static void tryAwardFirstRare(ServerPlayer player, CryData data) {
        if (data.hasAchievedFirstRare()) {
            return;
        }
        data.setAchievedFirstRare(true);
        awardAdvancement(player, FIRST_RARE_ADVANCEMENT);
    }

    /**
     * Needs at least five rare types in the current cry session. There is no flag guard.
     */
    public static void tryAwardDisneyPrincess(ServerPlayer player, CryData data) {
        if (data.getCurrentCrySessionRareTypes() < 5) {
            return;
        }
        awardAdvancement(player, DISNEY_PRINCESS_ADVANCEMENT);
    }

    /**
     * Granted the first time the cry level is HEAVEN_MOVED while crying.
     */
    public static void tryAwardCryingMaster(ServerPlayer player, CryData data) {
        if (data.hasAchievedCryingMaster()) {
            return;
        }
        if (data.getCryLevel() != CryLevel.HEAVEN_MOVED) {
            return;
        }
        data.setAchievedCryingMaster(true);
        awardAdvancement(player, CRYING_MASTER_ADVANCEMENT);
    }

    /**
     * Awards only the criterion named "unlock" on the advancement found by id.
     */
    public static void awardAdvancement(ServerPlayer player, ResourceLocation advancementId) {
        AdvancementHolder advancement = player.server.getAdvancements().get(advancementId);
        if (advancement == null) {
            return;
        }
        player.getAdvancements().award(advancement, "unlock");
    }

    private static void sync(ServerPlayer player, CryData data) {
        // Reaches the player and every client tracking them.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, BigCryNeoForgePlayerCryingPayload.from(player, data));
    }

    /**
     * Does nothing when the player is not crying. Otherwise it ends the cry at the current game
     * time and stops the rare-animal session. It then applies VULNERABLE at amplifier 0 for the
     * configured duration (skipped when that is zero or less) and syncs.
     */
    private static void stopCry(ServerPlayer player, CryData data) {
        if (!data.isCrying()) {
            return;
        }
        CryLogic.stopCry(data, player.level().getGameTime());
        BigCryNeoForgeRareAnimalService.onCryStopped(player);
        int vulnerableDuration = CryLogic.getVulnerableDurationTicks();
        if (vulnerableDuration > 0) {
            // The three flags are ambient false, visible particles true and show icon true.
            player.addEffect(new MobEffectInstance(BigCryNeoForgeEffects.VULNERABLE, vulnerableDuration, 0, false, true, true));
        }
        sync(player, data);
    }

    private static void applyHealthRegen(ServerPlayer player, CryData data, long gameTime) {
        // Runs once per second, on game ticks that are multiples of 20. CryLogic decides from the
        // current and max health whether healing applies, and only a positive amount is healed.
        if (gameTime % 20L != 0L) {
            return;
        }
        if (!CryLogic.canTriggerHealthRegen(data, player.getHealth(), player.getMaxHealth(), false)) {
            return;
        }
        float healAmount = CryLogic.getHealthRegenAmount(data.getCryLevel());
        if (healAmount > 0.0F) {
            player.heal(healAmount);
        }
    }

    /**
     * Acts only in the CRYING phase and with a positive range for the current cry level. The
     * player's box grows by range blocks on every side. Only Enemy mobs that target this player
     * and are not aggressive lose their target, so mobs already attacking keep it.
     */
    private static void clearNearbyHostileTargets(ServerPlayer player, CryData data) {
        int range = CryLogic.getHostileIgnoreRange(data.getCryLevel());
        if (range <= 0 || data.getCryPhase() != CryPhase.CRYING) {
            return;
        }

        AABB area = player.getBoundingBox().inflate(range);
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, area, entity -> entity instanceof Enemy)) {
            if (mob.getTarget() == player && !mob.isAggressive()) {
                mob.setTarget(null);
            }
        }
    }

    /**
     * Needs CryLogic's permission and a server level that has skylight and is raining. It then
     * clears the weather, starts the rain-stop cooldown, and plays effects at the player.
     */
    private static void tryTriggerRainStop(ServerPlayer player, CryData data) {
        if (!CryLogic.canTriggerRainStop(data)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!serverLevel.dimensionType().hasSkyLight() || !serverLevel.isRaining()) {
            return;
        }

        // The first argument sets the clear-weather ticks. Rain time is 0, and raining and
        // thundering are both false.
        serverLevel.setWeatherParameters(CryLogic.getRainStopClearTicks(), 0, false, false);
        data.setRainStopCooldownTicks(CryLogic.getRainStopCooldownTicks());

        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // Because the bolt is visual only, it should cause no strike damage or fire.
        LightningBolt lightning = new LightningBolt(EntityType.LIGHTNING_BOLT, serverLevel);
        lightning.moveTo(x, y + 2.0D, z);
        lightning.setCause(player);
        lightning.setVisualOnly(true);
        serverLevel.addFreshEntity(lightning);

        serverLevel.sendParticles(ParticleTypes.FLASH, x, y + 2.5D, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        serverLevel.sendParticles(ParticleTypes.BUBBLE, x, y + 1.5D, z, 32, 2.0D, 1.0D, 2.0D, 0.02D);
        serverLevel.sendParticles(ParticleTypes.RAIN, x, y + 3.0D, z, 48, 2.5D, 0.5D, 2.5D, 0.01D);
        serverLevel.sendParticles(ParticleTypes.SPLASH, x, y + 1.0D, z, 24, 1.5D, 0.5D, 1.5D, 0.02D);
        serverLevel.sendParticles(ParticleTypes.DRIPPING_WATER, x, y + 2.0D, z, 16, 1.0D, 0.3D, 1.0D, 0.01D);
        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, x, y + 2.0D, z, 8, 1.0D, 1.0D, 1.0D, 0.01D);

        serverLevel.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.WEATHER, 1.0F, 0.8F);
        serverLevel.playSound(null, player.blockPosition(), SoundEvents.BELL_RESONATE, SoundSource.PLAYERS, 0.8F, 1.25F);
        serverLevel.playSound(null, player.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.5F, 1.5F);

        player.displayClientMessage(Component.translatable("message.big_cry.rain_stop"), true);

        // There is no flag here. Each successful rain stop calls awardAdvancement.
        awardAdvancement(player, RAIN_STOP_ADVANCEMENT);
    }

    /**
     * Three sources each add 1 emotion on their own interval, and on ticks shared by several
     * intervals they stack. Creative and spectator players get nothing from the time source. The
     * hunger source only checks the food level against LOW_FOOD_THRESHOLD. The rain source needs
     * the player out of water, in a skylit level, with rain falling at their block and the sky
     * visible.
     */
    private static void tickEmotionSources(ServerPlayer player, CryData data, long gameTime) {
        if (gameTime % CryLogic.TIME_EMOTION_INTERVAL_TICKS == 0L && !player.isCreative() && !player.isSpectator()) {
            CryLogic.addEmotion(data, 1);
        }

        if (gameTime % CryLogic.HUNGER_EMOTION_INTERVAL_TICKS == 0L && player.getFoodData().getFoodLevel() < CryLogic.LOW_FOOD_THRESHOLD) {
            CryLogic.addEmotion(data, 1);
        }

        if (gameTime % CryLogic.RAIN_EMOTION_INTERVAL_TICKS == 0L && !player.isUnderWater()) {
            if (player.level() instanceof ServerLevel level) {
                BlockPos pos = player.blockPosition();
                if (level.dimensionType().hasSkyLight() && level.isRainingAt(pos) && level.canSeeSky(pos)) {
                    CryLogic.addEmotion(data, 1);
                }
            }
        }
    }

    /**
     * Called on every crying tick, so sprinting or using an item cannot be resumed during a cry.
     */
    private static void stopPlayerActions(ServerPlayer player) {
        player.setSprinting(false);
        player.stopUsingItem();
    }

    /**
     * Holds the CryData fields whose change forces an immediate sync. The record's equals compares
     * all seven fields.
     */
    private record SyncState(int emotion,
                             int hiddenEmotion,
                             boolean crying,
                             boolean passiveCry,
                             int crySequence,
                             CryPhase cryPhase,
                             CryLevel cryLevel) {
        private static SyncState capture(CryData data) {
            return new SyncState(
                    data.getEmotion(),
                    data.getHiddenEmotion(),
                    data.isCrying(),
                    data.isPassiveCry(),
                    data.getCrySequence(),
                    data.getCryPhase(),
                    data.getCryLevel()
            );
        }
    }
}
