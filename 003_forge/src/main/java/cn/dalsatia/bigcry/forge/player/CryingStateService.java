/*
 * Runs the server side of a per-player crying state stored in the CryingStateProvider capability,
 * with CryLogic deciding the rules and CryData holding the values. Toggle requests and the passive
 * rescue path start or stop a cry, and tick drives emotion gain, cooldowns, crying side effects
 * and emotion spending once per game tick. Every state change is pushed to the player and to
 * anyone tracking them with S2CPlayerCryingPacket, either straight away or through tick's snapshot
 * comparison. The award helpers keep their one-time flags and counters in the same CryData, so the
 * capability is the only state shared between calls.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;
import cn.dalsatia.bigcry.forge.effect.BigCryEffects;
import cn.dalsatia.bigcry.forge.network.BigCryNetwork;
import cn.dalsatia.bigcry.forge.network.S2CPlayerCryingPacket;

import net.minecraft.advancements.Advancement;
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
import net.minecraftforge.network.PacketDistributor;

public final class CryingStateService {
    private static final ResourceLocation ROOT_ADVANCEMENT = new ResourceLocation("big_cry", "root");
    private static final ResourceLocation FIRST_DRINK_ADVANCEMENT = new ResourceLocation("big_cry", "first_drink");
    private static final ResourceLocation SPLASH_10_ADVANCEMENT = new ResourceLocation("big_cry", "splash_10");
    private static final ResourceLocation FIRST_GUILT_ADVANCEMENT = new ResourceLocation("big_cry", "first_guilt");
    private static final ResourceLocation GUILT_30_ADVANCEMENT = new ResourceLocation("big_cry", "guilt_30");
    private static final ResourceLocation TEAR_50_ADVANCEMENT = new ResourceLocation("big_cry", "tear_50");
    private static final ResourceLocation EMOTION_OVERFLOW_ADVANCEMENT = new ResourceLocation("big_cry", "emotion_overflow");
    private static final ResourceLocation CRYING_10MIN_ADVANCEMENT = new ResourceLocation("big_cry", "crying_10min");
    private static final ResourceLocation SURVIVED_BY_CRYING_ADVANCEMENT = new ResourceLocation("big_cry", "survived_by_crying");
    private static final ResourceLocation RAIN_STOP_ADVANCEMENT = new ResourceLocation("big_cry", "rain_stopped_by_crying");
    private static final ResourceLocation FIRST_RARE_ADVANCEMENT = new ResourceLocation("big_cry", "first_rare");
    private static final ResourceLocation DISNEY_PRINCESS_ADVANCEMENT = new ResourceLocation("big_cry", "disney_princess");
    private static final ResourceLocation CRYING_MASTER_ADVANCEMENT = new ResourceLocation("big_cry", "crying_master");

    private CryingStateService() {
    }

    /**
     * Starts an active cry when requestCrying is true and ends a non-passive cry when it is false.
     * The failure message is shown only when emotion is below the active-cry minimum; any other
     * refusal from canStartActiveCry returns silently. After a successful start, the rare-animal
     * session begins before the rain-stop attempt, and the sync comes last so the client sees the
     * final state.
     */
    public static void handleToggleRequest(ServerPlayer player, boolean requestCrying) {
        player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
            CryData data = state.getData();
            if (requestCrying) {
                if (!CryLogic.canStartActiveCry(data)) {
                    if (data.getEmotion() < CryLogic.ACTIVE_CRY_MIN_EMOTION) {
                        player.m_5661_(Component.m_237115_("message.big_cry.cry_fail.no_emotion"), true);
                    }
                    return;
                }
                if (!CryLogic.startActiveCry(data)) {
                    return;
                }
                BigCryRareAnimalService.beginCrySession(player, data);
                tryTriggerRainStop(player, data);
                stopPlayerActions(player);
                sync(player, data);
                return;
            }
            // A passive (rescue) cry cannot be ended by a toggle request; it ends only through
            // CryLogic or respawn.
            if (data.isCrying() && !data.isPassiveCry()) {
                stopCry(player, data);
            }
        });
    }

    /**
     * The snapshot is taken before anything changes, so the comparison at the end catches any
     * change made during this tick.
     */
    public static void tick(ServerPlayer player) {
        player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
            CryData data = state.getData();
            long gameTime = player.m_9236_().m_46467_();
            SyncState before = SyncState.capture(data);
            // Both cooldowns count down every tick, whether or not the player is crying.
            data.setFatalCryCooldownTicks(CryLogic.tickDown(data.getFatalCryCooldownTicks()));
            data.setRainStopCooldownTicks(CryLogic.tickDown(data.getRainStopCooldownTicks()));
            tickEmotionSources(player, data, gameTime);
            CryLogic.tryRecoverHiddenEmotion(data, gameTime);
            if (data.isCrying()) {
                // totalCryTicks grows by one per crying tick, and the crying-10min check reads it
                // as 20 ticks per second.
                data.setTotalCryTicks(data.getTotalCryTicks() + 1);
                tryAwardCrying10min(player, data);
                tryAwardEmotionOverflow(player, data);
                tryAwardCryingMaster(player, data);
                stopPlayerActions(player);
                applyHealthRegen(player, data, gameTime);
                clearNearbyHostileTargets(player, data);
                BigCryCropGrowthService.tick(player, data, gameTime);
                BigCryBabyComfortService.tick(player, data, gameTime);
                BigCryRareAnimalService.tick(player, data, gameTime);
                BigCryForgeOrderToCookService.getInstance().tick(player, data);
                BigCryForgeEnergyChargingService.getInstance().tick(player, data);
                // tickCry runs after the side-effect services, so they see the phase and level
                // from before this tick's advance.
                CryLogic.CryTickResult tickResult = CryLogic.tickCry(data);
                // Emotion is spent only when tickCry asks for it and the m_7500_ check on the
                // player is false; for example, if the cost would leave emotion below
                // ACTIVE_CRY_MIN_EMOTION, the cry stops.
                if (tickResult.shouldConsumeEmotion() && !player.m_7500_()) {
                    int consumed = CryLogic.consumeEmotion(data, CryLogic.ACTIVE_CRY_EMOTION_COST);
                    BigCryTearDropService.onEmotionConsumed(player, data, consumed);
                    BigCryForgeOrderToCookService.getInstance().onEmotionConsumed(player, data, consumed);
                    if (data.getEmotion() < CryLogic.ACTIVE_CRY_MIN_EMOTION) {
                        stopCry(player, data);
                        // stopCry has already synced, so the early return skips the millstone tick
                        // and the end-of-tick sync for this tick.
                        return;
                    }
                }
            }
            BigCryForgeMillstoneService.getInstance().tick(player, data);
            // Fields outside SyncState, such as totalCryTicks and the cooldowns, reach the client
            // only through this periodic send every 20 game ticks.
            if (!before.equals(SyncState.capture(data)) || gameTime % 20L == 0L) {
                sync(player, data);
            }
        });
    }

    /**
     * Three independent sources each add one emotion point when gameTime is a multiple of their
     * own interval, so on a tick that hits two intervals, both can add.
     */
    private static void tickEmotionSources(ServerPlayer player, CryData data, long gameTime) {
        // The time source is skipped when either the m_7500_ or the m_5833_ check on the player is
        // true.
        if (gameTime % CryLogic.TIME_EMOTION_INTERVAL_TICKS == 0L && !player.m_7500_() && !player.m_5833_()) {
            CryLogic.addEmotion(data, 1);
        }
        if (gameTime % CryLogic.HUNGER_EMOTION_INTERVAL_TICKS == 0L && player.m_36324_().m_38702_() < CryLogic.LOW_FOOD_THRESHOLD) {
            CryLogic.addEmotion(data, 1);
        }
        // The rain source needs the negated m_5842_ check to pass, plus three level checks at the
        // player's block position: the dimension-type flag f_223549_, m_46758_ and m_45527_.
        if (gameTime % CryLogic.RAIN_EMOTION_INTERVAL_TICKS == 0L && !player.m_5842_()) {
            BlockPos pos = player.m_20183_();
            if (player.m_9236_().m_6042_().f_223549_() && player.m_9236_().m_46758_(pos) && player.m_9236_().m_45527_(pos)) {
                CryLogic.addEmotion(data, 1);
            }
        }
    }

    /**
     * Called on cry start and again every crying tick, so the two calls keep overriding whatever
     * the player tries to do while crying.
     */
    private static void stopPlayerActions(ServerPlayer player) {
        player.m_6858_(false);
        player.m_5810_();
    }

    /**
     * TRACKING_ENTITY_AND_SELF sends the packet to the player and to every client tracking them,
     * so others can see the crying state.
     */
    private static void sync(ServerPlayer player, CryData data) {
        BigCryNetwork.sendToPlayer(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), S2CPlayerCryingPacket.from(player, data));
    }

    public static void sync(ServerPlayer player) {
        player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
            sync(player, state.getData());
        });
    }

    /** Unicast current state to {@code recipient} only. */
    public static void syncTo(ServerPlayer player, ServerPlayer recipient) {
        player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
            BigCryNetwork.sendToPlayer(PacketDistributor.PLAYER.with(() -> recipient), S2CPlayerCryingPacket.from(player, state.getData()));
        });
    }

    /** Unicast a removed state for {@code player} to {@code recipient}. */
    public static void clearTo(ServerPlayer player, ServerPlayer recipient) {
        player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
            BigCryNetwork.sendToPlayer(PacketDistributor.PLAYER.with(() -> recipient), S2CPlayerCryingPacket.removed(player, state.getData()));
        });
    }

    /**
     * Calls CryLogic.stopCry directly rather than the private stopCry, so a respawn ends any cry,
     * passive or not, without applying the vulnerable effect or notifying the rare-animal service.
     */
    public static void resetForRespawn(ServerPlayer player) {
        player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
            CryLogic.stopCry(state.getData(), player.m_9236_().m_46467_());
            sync(player, state.getData());
        });
    }

    /**
     * Does nothing if no cry is active, so calling it twice cannot stack the vulnerable effect.
     */
    private static void stopCry(ServerPlayer player, CryData data) {
        if (!data.isCrying()) {
            return;
        }
        CryLogic.stopCry(data, player.m_9236_().m_46467_());
        BigCryRareAnimalService.onCryStopped(player);
        int vulnerableDuration = CryLogic.getVulnerableDurationTicks();
        if (vulnerableDuration > 0) {
            // Amplifier 0 is the effect's first level; a duration of zero or less skips the effect
            // entirely.
            player.m_7292_(new MobEffectInstance(BigCryEffects.VULNERABLE.get(), vulnerableDuration, 0, false, true, true));
        }
        sync(player, data);
    }

    /**
     * Runs once per 20 game ticks, gated by CryLogic using the player's m_21223_ and m_21233_
     * values and a false flag.
     */
    private static void applyHealthRegen(ServerPlayer player, CryData data, long gameTime) {
        if (gameTime % 20L != 0L) {
            return;
        }
        if (!CryLogic.canTriggerHealthRegen(data, player.m_21223_(), player.m_21233_(), false)) {
            return;
        }
        float healAmount = CryLogic.getHealthRegenAmount(data.getCryLevel());
        if (healAmount > 0.0F) {
            player.m_5634_(healAmount);
        }
    }

    /**
     * Reruns every crying tick, so a hostile mob that picks the player again is cleared again on
     * the next tick.
     */
    private static void clearNearbyHostileTargets(ServerPlayer player, CryData data) {
        int range = CryLogic.getHostileIgnoreRange(data.getCryLevel());
        if (range <= 0 || data.getCryPhase() != CryPhase.CRYING) {
            return;
        }
        // The player's box is grown by range blocks on each side; for example, range 8 covers a
        // region 16 blocks wider and taller than the player's box.
        AABB area = player.m_20191_().m_82400_(range);
        for (Mob mob : player.m_9236_().m_6443_(Mob.class, area, entity -> entity instanceof Enemy)) {
            // Only Enemy mobs targeting this player are cleared, and only when the m_5912_ check
            // on the mob is false; mobs targeting others are left alone.
            if (mob.m_5448_() == player && !mob.m_5912_()) {
                mob.m_6710_(null);
            }
        }
    }

    /**
     * Runs only at the start of an active cry. It requires the CryLogic gate, a server level whose
     * dimension-type flag f_223549_ is set, and a true m_46471_ check.
     */
    private static void tryTriggerRainStop(ServerPlayer player, CryData data) {
        if (!CryLogic.canTriggerRainStop(data) || !(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!serverLevel.m_6042_().f_223549_() || !serverLevel.m_46471_()) {
            return;
        }
        // Passes CryLogic's clear duration, then 0 and two false flags, to the level's weather
        // setter.
        serverLevel.m_8606_(
                CryLogic.getRainStopClearTicks(),
                0,
                false,
                false
        );
        // The cooldown is set right after the weather change; tick counts it down each tick
        // whether or not a cry is running.
        data.setRainStopCooldownTicks(CryLogic.getRainStopCooldownTicks());

        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();

        // The bolt spawns two blocks above the player, is tied to the player through m_20879_, and
        // has the m_20874_ flag set to true before it is added to the level.
        LightningBolt lightning = new LightningBolt(EntityType.f_20465_, serverLevel);
        lightning.m_6027_(x, y + 2, z);
        lightning.m_20879_(player);
        lightning.m_20874_(true);
        serverLevel.m_7967_(lightning);

        // Each particle call takes a count, then x, y and z spread, then speed; the first burst is
        // a single particle with no spread.
        serverLevel.m_8767_(
                ParticleTypes.f_123747_,
                x, y + 2.5, z,
                1, 0, 0, 0, 0
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123795_,
                x, y + 1.5, z,
                32, 2.0, 1.0, 2.0, 0.02
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123761_,
                x, y + 3.0, z,
                48, 2.5, 0.5, 2.5, 0.01
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123769_,
                x, y + 1.0, z,
                24, 1.5, 0.5, 1.5, 0.02
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123803_,
                x, y + 2.0, z,
                16, 1.0, 0.3, 1.0, 0.01
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123748_,
                x, y + 2.0, z,
                8, 1.0, 1.0, 1.0, 0.01
        );

        // A null player argument means no player is left out of hearing these sounds.
        serverLevel.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_12089_,
                SoundSource.WEATHER,
                1.0F,
                0.8F
        );
        serverLevel.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_11700_,
                SoundSource.PLAYERS,
                0.8F,
                1.25F
        );
        serverLevel.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_11871_,
                SoundSource.PLAYERS,
                0.5F,
                1.5F
        );

        player.m_5661_(Component.m_237115_("message.big_cry.rain_stop"), true);
        awardAdvancement(player, RAIN_STOP_ADVANCEMENT);
    }

    /**
     * Returns true only when a passive cry actually starts; it returns false when the global
     * rescue switch is off, the capability is absent, the fatal cooldown is still running, or a
     * passive cry is already active.
     */
    public static boolean tryTriggerPassiveCry(ServerPlayer player) {
        if (!CryLogic.canUsePassiveCryRescue()) {
            return false;
        }
        return player.getCapability(CryingStateProvider.CAPABILITY).map(state -> {
            CryData data = state.getData();
            if (data.getFatalCryCooldownTicks() > 0 || data.isPassiveCry()) {
                return false;
            }
            CryLogic.startPassiveCry(data);
            BigCryRareAnimalService.beginCrySession(player, data);
            // 36000 ticks at 20 per second is 1800 seconds, or 30 minutes, before another rescue
            // can happen.
            data.setFatalCryCooldownTicks(36000);
            // m_21153_ is called with 2.0F as part of the rescue, before player actions are
            // stopped and the state is synced.
            player.m_21153_(2.0F);
            stopPlayerActions(player);
            sync(player, data);
            tryAwardSurvivedByCrying(player, data);
            return true;
        }).orElse(false);
    }

    // ===== Achievement mechanism =====

    public static void tryAwardFirstDrink(ServerPlayer player, CryData data) {
        // One flag guards both awards, so the root advancement is granted alongside the first
        // drink and only once.
        if (!data.hasAchievedFirstDrink()) {
            data.setAchievedFirstDrink(true);
            awardAdvancement(player, ROOT_ADVANCEMENT);
            awardAdvancement(player, FIRST_DRINK_ADVANCEMENT);
        }
    }

    /**
     * The count is read before it is incremented, so calls 1 through 9 store 1 through 9 without
     * awarding; the tenth call, and every later one, calls awardAdvancement.
     */
    public static void tryAwardSplash10(ServerPlayer player, CryData data) {
        int count = data.getSplashPotionCount();
        data.setSplashPotionCount(count + 1);
        if (count >= 9) { // will be 10 after increment; use >= so advancement grants the first time count reaches 10
            awardAdvancement(player, SPLASH_10_ADVANCEMENT);
        }
    }

    public static void tryAwardFirstGuilt(ServerPlayer player, CryData data) {
        if (!data.hasAchievedFirstGuilt()) {
            data.setAchievedFirstGuilt(true);
            awardAdvancement(player, FIRST_GUILT_ADVANCEMENT);
        }
    }

    /**
     * Same read-then-increment pattern: the 30th call stores 30 and awards, and calls after that
     * keep calling awardAdvancement.
     */
    public static void tryAwardGuilt30(ServerPlayer player, CryData data) {
        int count = data.getGuiltCount();
        data.setGuiltCount(count + 1);
        if (count >= 29) { // 触发第30次
            awardAdvancement(player, GUILT_30_ADVANCEMENT);
        }
    }

    /**
     * The 50th call is the first to reach the award; the counter keeps growing afterwards.
     */
    public static void tryAwardTear50(ServerPlayer player, CryData data) {
        int count = data.getTearDropCount();
        data.setTearDropCount(count + 1);
        if (count >= 49) { // 触发第50次
            awardAdvancement(player, TEAR_50_ADVANCEMENT);
        }
    }

    /**
     * Reached each crying tick from tick; the flag makes the award happen once, the first time
     * hidden emotion is positive.
     */
    public static void tryAwardEmotionOverflow(ServerPlayer player, CryData data) {
        if (!data.hasAchievedEmotionOverflow() && data.getHiddenEmotion() > 0) {
            data.setAchievedEmotionOverflow(true);
            awardAdvancement(player, EMOTION_OVERFLOW_ADVANCEMENT);
        }
    }

    /**
     * No flag is kept, so once the threshold is reached this calls awardAdvancement on every
     * crying tick; integer division means 11999 ticks gives 599 seconds and 12000 gives 600.
     */
    public static void tryAwardCrying10min(ServerPlayer player, CryData data) {
        int totalSeconds = data.getTotalCryTicks() / 20;
        if (totalSeconds >= 600) { // 10分钟 = 600秒
            awardAdvancement(player, CRYING_10MIN_ADVANCEMENT);
        }
    }

    public static void tryAwardSurvivedByCrying(ServerPlayer player, CryData data) {
        if (!data.hasAchievedSurvivedByCrying()) {
            data.setAchievedSurvivedByCrying(true);
            awardAdvancement(player, SURVIVED_BY_CRYING_ADVANCEMENT);
        }
    }

    public static void tryAwardFirstRare(ServerPlayer player, CryData data) {
        if (!data.hasAchievedFirstRare()) {
            data.setAchievedFirstRare(true);
            awardAdvancement(player, FIRST_RARE_ADVANCEMENT);
        }
    }

    /** 在一次哭泣中出现 >= 5 种稀有小动物 */
    public static void tryAwardDisneyPrincess(ServerPlayer player, CryData data) {
        // Reads the per-session rare-type count, so types seen in earlier cry sessions do not add
        // up.
        if (data.getCurrentCrySessionRareTypes() >= 5) {
            awardAdvancement(player, DISNEY_PRINCESS_ADVANCEMENT);
        }
    }

    /**
     * Checked every crying tick; the flag means only the first tick at HEAVEN_MOVED awards it.
     */
    public static void tryAwardCryingMaster(ServerPlayer player, CryData data) {
        if (!data.hasAchievedCryingMaster() && data.getCryLevel() == CryLevel.HEAVEN_MOVED) {
            data.setAchievedCryingMaster(true);
            awardAdvancement(player, CRYING_MASTER_ADVANCEMENT);
        }
    }

    /**
     * Looks up the advancement by id on the player's server; an unknown id returns quietly without
     * error.
     */
    public static void awardAdvancement(ServerPlayer player, ResourceLocation advancementId) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advancementId);
        if (advancement == null) {
            return;
        }
        // The string "unlock" is the only key passed here for every advancement this class awards.
        player.m_8960_().m_135988_(advancement, "unlock");
    }

    /**
     * Holds the client-visible fields compared in tick; record equality compares all seven values,
     * and the enums compare by identity.
     */
    private record SyncState(int emotion, int hiddenEmotion, boolean crying, boolean passiveCry, int crySequence,
                             CryPhase cryPhase, CryLevel cryLevel) {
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
