/*
 * Keeps the rules of the crying mechanic as static helpers that change a CryData object passed in
 * by the caller. Emotion fills a visible pool up to 100, and any excess spills into a hidden pool
 * capped at 20. A cry starts either actively, after a 20-tick pre-cry, or passively, going
 * straight to crying. tickCry then moves the phase forward once per tick and reports when emotion
 * should be consumed. Most effect getters read BigCryConfig and return a neutral value when
 * effects are off, so callers need no separate check. Hidden emotion flows back only after a cry
 * has stopped, and rain-stop charging is its own tick counter that is started, advanced and reset
 * by separate calls.
 */
package cn.dalsatia.bigcry.common.cry;

import cn.dalsatia.bigcry.common.config.BigCryConfig;

public final class CryLogic {
    /**
     * Cap of the visible pool; addEmotion and setEmotionDirectly send anything above it to hidden
     * emotion.
     */
    public static final int MAX_EMOTION = 100;
    /**
     * Cap of the hidden pool, so visible plus hidden can hold at most 120 and any excess beyond
     * that is dropped.
     */
    public static final int MAX_HIDDEN_EMOTION = 20;
    // 主动痛哭启动阈值；低于该情绪值时不能进入痛哭流程。
    public static final int ACTIVE_CRY_MIN_EMOTION = 5;
    // 主动痛哭前摇持续的 tick 数。
    public static final int ACTIVE_CRY_PRE_TICKS = 20;
    // 痛哭过程中每隔多少 tick 结算一次情绪消耗。
    public static final int EMOTION_CONSUME_INTERVAL_TICKS = 20;
    // 主动痛哭的情绪消耗量。
    public static final int ACTIVE_CRY_EMOTION_COST = 5;
    // 按时间增加情绪值的间隔 tick 数。
    public static final int TIME_EMOTION_INTERVAL_TICKS = 200;
    // 玩家视为"低饱食度"的阈值。
    public static final int LOW_FOOD_THRESHOLD = 3;
    // 低饱食度时情绪值增加的间隔 tick 数。
    public static final int HUNGER_EMOTION_INTERVAL_TICKS = 100;
    // 雨天情绪值增加的间隔 tick 数。
    public static final int RAIN_EMOTION_INTERVAL_TICKS = 100;
    // 痛哭结束后，隐藏情绪要等待多少 tick 才开始恢复。
    public static final int HIDDEN_RECOVER_DELAY_TICKS = 80;
    // 达到该情绪值后，隐藏情绪不再恢复。
    public static final int HIDDEN_RECOVER_CAP = 80;
    // 每秒隐藏情绪恢复速率。
    public static final int HIDDEN_RECOVER_PER_SECOND = 5;
    // 停雨蓄力需要持续的 tick 数。
    public static final int RAIN_STOP_CHARGE_DURATION_TICKS = 100;

    private CryLogic() {
    }

    /**
     * Read from config on every call, so toggling it takes effect at once; the guarded getters
     * below return 0, 1.0 or Integer.MAX_VALUE while it is off.
     */
    public static boolean areEffectsEnabled() {
        return BigCryConfig.get().effectsEnabled();
    }

    public static boolean canUsePassiveCryRescue() {
        return areEffectsEnabled();
    }

    public static int getPassiveCryEmotion() {
        return areEffectsEnabled() ? BigCryConfig.get().passiveCryEmotion() : 0;
    }

    public static int getVulnerableDurationTicks() {
        return areEffectsEnabled() ? BigCryConfig.get().vulnerableDurationTicks() : 0;
    }

    /**
     * Falls back to 1.0 rather than 0 so that damage scaled by it stays unchanged when effects are
     * off.
     */
    public static float getVulnerableDamageMultiplier() {
        return areEffectsEnabled() ? BigCryConfig.get().vulnerableDamageMultiplier() : 1.0F;
    }

    public static float getSadnessPotionHealAmount() {
        return areEffectsEnabled() ? BigCryConfig.get().sadnessPotionHealAmount() : 0.0F;
    }

    public static int getSadnessPotionEmotionHint() {
        return areEffectsEnabled() ? BigCryConfig.get().sadnessPotionEmotionHint() : 0;
    }

    public static int getGuiltDurationTicks() {
        return areEffectsEnabled() ? BigCryConfig.get().guiltDurationTicks() : 0;
    }

    public static int getSplashSadnessBabyGrowthReductionPercent() {
        return areEffectsEnabled() ? BigCryConfig.get().splashSadnessBabyGrowthReductionPercent() : 0;
    }

    public static int getRainStopCooldownTicks() {
        return areEffectsEnabled() ? BigCryConfig.get().rainStopCooldownTicks() : 0;
    }

    public static int getRainStopClearTicks() {
        return areEffectsEnabled() ? BigCryConfig.get().rainStopClearTicks() : 0;
    }

    /**
     * Fills the visible pool first and sends the remainder to hidden emotion; zero or negative
     * amounts do nothing. Example: emotion 95, hidden 18, amount 10 puts 5 into visible (100) and
     * leaves overflow 5, but hidden clamps to 20, so 3 points are lost.
     */
    public static void addEmotion(CryData data, int amount) {
        if (amount <= 0) {
            return;
        }

        // The max(0, ...) keeps the space from going negative if emotion is somehow already above
        // the cap.
        int visibleSpace = Math.max(0, MAX_EMOTION - data.getEmotion());
        int addToVisible = Math.min(amount, visibleSpace);
        data.setEmotion(data.getEmotion() + addToVisible);
        int overflow = amount - addToVisible;

        if (overflow > 0) {
            data.setHiddenEmotion(Math.min(MAX_HIDDEN_EMOTION, data.getHiddenEmotion() + overflow));
        }
    }

    /**
     * Overwrites both pools from one total. For example, 130 becomes emotion 100 with hidden 20
     * (not 30), any total up to 100 clears hidden emotion, and negatives become 0.
     */
    public static void setEmotionDirectly(CryData data, int emotion) {
        if (emotion < 0) {
            emotion = 0;
        }

        if (emotion <= MAX_EMOTION) {
            data.setEmotion(emotion);
            data.setHiddenEmotion(0);
        } else {
            data.setEmotion(MAX_EMOTION);
            data.setHiddenEmotion(Math.min(MAX_HIDDEN_EMOTION, emotion - MAX_EMOTION));
        }
    }

    /**
     * Takes up to amount from visible emotion only, leaving hidden untouched, and returns how much
     * was actually removed; a negative amount counts as zero. Example: emotion 3 and amount 5
     * remove 3, leave emotion 0 and add 3 to tear progress.
     */
    public static int consumeEmotion(CryData data, int amount) {
        int actual = Math.min(Math.max(amount, 0), data.getEmotion());

        if (actual <= 0) {
            return 0;
        }

        data.setEmotion(data.getEmotion() - actual);
        // 消耗的情绪值计入哭泣进度。
        data.setTearProgress(data.getTearProgress() + actual);
        return actual;
    }

    /**
     * An active cry needs no cry of either kind already running and at least 5 emotion.
     */
    public static boolean canStartActiveCry(CryData data) {
        return !data.isCrying() && !data.isPassiveCry() && data.getEmotion() >= ACTIVE_CRY_MIN_EMOTION;
    }

    /**
     * Returns false and changes nothing if the guard fails. The level is fixed from emotion once
     * at start, and crySequence goes up on every start, active or passive.
     */
    public static boolean startActiveCry(CryData data) {
        if (!canStartActiveCry(data)) {
            return false;
        }

        data.setCrying(true);
        data.setPassiveCry(false);
        data.setCryPhase(CryPhase.PRE_CRY);
        data.setCryLevel(CryLevel.fromEmotion(data.getEmotion()));
        // Counters are reset so pre-cry timing and the consume interval count from this start.
        data.setPreCryTicks(0);
        data.setCryTicks(0);
        data.setEmotionConsumeTimer(0);
        data.setCrySequence(data.getCrySequence() + 1);
        return true;
    }

    /**
     * Unconditional: it skips PRE_CRY, forces WAILING whatever the emotion, and raises emotion to
     * at least the configured passive value, which is 0 when effects are off and then leaves
     * emotion as it was.
     */
    public static void startPassiveCry(CryData data) {
        data.setEmotion(Math.max(data.getEmotion(), getPassiveCryEmotion()));
        // Clamps hidden emotion back to its cap in case it was stored above it.
        data.setHiddenEmotion(Math.min(data.getHiddenEmotion(), MAX_HIDDEN_EMOTION));
        data.setCrying(true);
        data.setPassiveCry(true);
        data.setCryPhase(CryPhase.CRYING);
        data.setCryLevel(CryLevel.WAILING);
        data.setPreCryTicks(0);
        data.setCryTicks(0);
        data.setEmotionConsumeTimer(0);
        data.setCrySequence(data.getCrySequence() + 1);
    }

    /**
     * Returns all cry state to IDLE and NONE and records gameTime, which tryRecoverHiddenEmotion
     * measures its delay from; emotion and crySequence are left as they are.
     */
    public static void stopCry(CryData data, long gameTime) {
        data.setCrying(false);
        data.setPassiveCry(false);
        data.setCryPhase(CryPhase.IDLE);
        data.setCryLevel(CryLevel.NONE);
        data.setPreCryTicks(0);
        data.setCryTicks(0);
        data.setEmotionConsumeTimer(0);
        data.setLastCryStopGameTime(gameTime);
    }

    /**
     * Called per tick while crying. In PRE_CRY it counts up and on the 20th tick switches to
     * CRYING, reporting phaseChanged; in CRYING it asks for a consume on every 20th cryTick (20,
     * 40, ...). It only signals and removes no emotion itself.
     */
    public static CryTickResult tickCry(CryData data) {
        if (!data.isCrying()) {
            return CryTickResult.NOOP;
        }

        if (data.getCryPhase() == CryPhase.PRE_CRY) {
            data.setPreCryTicks(data.getPreCryTicks() + 1);
            if (data.getPreCryTicks() >= ACTIVE_CRY_PRE_TICKS) {
                data.setCryPhase(CryPhase.CRYING);
                data.setCryTicks(0);
                return new CryTickResult(true, false);
            }
            return new CryTickResult(false, false);
        }

        // Passive cries come straight here because they begin in CRYING.
        data.setCryTicks(data.getCryTicks() + 1);
        return new CryTickResult(false, data.getCryTicks() % EMOTION_CONSUME_INTERVAL_TICKS == 0);
    }

    /**
     * Moves up to 5 hidden points into visible emotion, and only while not crying, at least 80
     * ticks after the last stop, and with emotion below 80. Example: emotion 78 with hidden 10
     * recovers min(5, 10, 2) = 2, giving 80 and 8, after which no more is recovered. Returns
     * whether anything moved.
     */
    public static boolean tryRecoverHiddenEmotion(CryData data, long gameTime) {
        if (data.isCrying()) {
            return false;
        }

        if (data.getHiddenEmotion() <= 0 || data.getEmotion() >= HIDDEN_RECOVER_CAP) {
            return false;
        }

        if (gameTime - data.getLastCryStopGameTime() < HIDDEN_RECOVER_DELAY_TICKS) {
            return false;
        }

        // Aligns to absolute game time rather than time since the stop, so the first recovery
        // lands on the next multiple of 20 after the delay.
        if (gameTime % 20L != 0L) {
            return false;
        }

        int recover = Math.min(HIDDEN_RECOVER_PER_SECOND, data.getHiddenEmotion());
        recover = Math.min(recover, HIDDEN_RECOVER_CAP - data.getEmotion());

        if (recover <= 0) {
            return false;
        }

        data.setEmotion(data.getEmotion() + recover);
        data.setHiddenEmotion(data.getHiddenEmotion() - recover);
        return true;
    }

    /**
     * Countdown step that floors at 0, so it never goes negative.
     */
    public static int tickDown(int value) {
        return value > 0 ? value - 1 : 0;
    }

    /**
     * Per-level values are looked up in config maps keyed by CryLevel.
     */
    public static int getHealthRegenThreshold(CryLevel level) {
        return areEffectsEnabled() ? BigCryConfig.get().healthRegenThreshold().get(level) : 0;
    }

    public static float getHealthRegenAmount(CryLevel level) {
        // Config stores the amount in tenths, so a stored 15 heals 1.5.
        return areEffectsEnabled() ? BigCryConfig.get().healthRegenAmountTenths().get(level) / 10.0F : 0.0F;
    }

    public static int getHostileIgnoreRange(CryLevel level) {
        return areEffectsEnabled() ? BigCryConfig.get().hostileIgnoreRange().get(level) : 0;
    }

    public static int getCropGrowthHorizontalRange(CryLevel level) {
        return areEffectsEnabled() ? BigCryConfig.get().cropGrowthHorizontalRange().get(level) : 0;
    }

    public static int getCropGrowthVerticalRange() {
        return areEffectsEnabled() ? BigCryConfig.get().cropGrowthVerticalRange() : 0;
    }

    public static int getCropGrowthChancePercent(CryLevel level) {
        return areEffectsEnabled() ? BigCryConfig.get().cropGrowthChancePercent().get(level) : 0;
    }

    public static int getCropGrowthMaxTargets(CryLevel level) {
        return areEffectsEnabled() ? BigCryConfig.get().cropGrowthMaxTargets().get(level) : 0;
    }

    public static int getBabyAttractionRange(CryLevel level) {
        return areEffectsEnabled() ? BigCryConfig.get().babyAttractionRange().get(level) : 0;
    }

    public static int getBabyGrowthReductionPercent(CryLevel level) {
        return areEffectsEnabled() ? BigCryConfig.get().babyGrowthReductionPercent().get(level) : 0;
    }

    public static int getRareAnimalRange(CryLevel level) {
        return areEffectsEnabled() ? BigCryConfig.get().rareAnimalRange().get(level) : 0;
    }

    public static int getRareAnimalTickInterval(CryLevel level) {
        return BigCryConfig.get().rareAnimalTickInterval();
    }

    public static int getTearDropChancePercent(CryLevel level) {
        return areEffectsEnabled() ? BigCryConfig.get().tearDropChancePercent().get(level) : 0;
    }

    public static int getTearDropThreshold() {
        // Falls back to Integer.MAX_VALUE instead of 0 when effects are off.
        return areEffectsEnabled() ? BigCryConfig.get().tearDropThreshold() : Integer.MAX_VALUE;
    }

    /**
     * Integration toggles and the threshold below are read without the effects switch.
     */
    public static boolean isOrderToCookIntegrationEnabled() {
        return BigCryConfig.get().orderToCookIntegrationEnabled();
    }

    public static boolean isMillstoneIntegrationEnabled() {
        return BigCryConfig.get().millstoneIntegrationEnabled();
    }

    public static boolean isEnergyChargingIntegrationEnabled() {
        return BigCryConfig.get().energyChargingIntegrationEnabled();
    }

    public static int getOrderToCookEmotionCostThreshold() {
        return BigCryConfig.get().orderToCookEmotionCostThreshold();
    }

    /**
     * Requires effects on, a full visible pool, HEAVEN_MOVED level and an expired cooldown.
     */
    public static boolean canTriggerRainStop(CryData data) {
        return areEffectsEnabled()
                && data.getEmotion() >= MAX_EMOTION
                && data.getCryLevel() == CryLevel.HEAVEN_MOVED
                && data.getRainStopCooldownTicks() <= 0;
    }

    public static boolean isRainStopCharging(CryData data) {
        return data.getRainStopChargeTicks() > 0;
    }

    /**
     * Starts at 1 rather than 0 so isRainStopCharging is true at once; calling it again while
     * charging restarts the counter at 1 if the conditions still hold.
     */
    public static void tryStartRainStopCharge(CryData data) {
        if (canTriggerRainStop(data)) {
            data.setRainStopChargeTicks(1);
        }
    }

    /**
     * Returns -1 when not charging, otherwise advances one tick and returns percent progress.
     * Progress stays at 99 or below until the call that reaches 100 ticks, which returns 100 and
     * clears the counter, so 100 is reported once. Example: the first call after starting gives 2,
     * and 50 ticks give 50.
     */
    public static int tickRainStopCharge(CryData data) {
        int ticks = data.getRainStopChargeTicks();
        if (ticks <= 0) {
            return -1;
        }
        ticks++;
        data.setRainStopChargeTicks(ticks);
        if (ticks >= RAIN_STOP_CHARGE_DURATION_TICKS) {
            data.setRainStopChargeTicks(0);
            return 100;
        }
        int progress = ticks * 100 / RAIN_STOP_CHARGE_DURATION_TICKS;
        return Math.min(progress, 99);
    }

    public static void resetRainStopCharge(CryData data) {
        data.setRainStopChargeTicks(0);
    }

    /**
     * Regen applies only in the CRYING phase of an active cry, never in pre-cry or a passive cry.
     * Health must also be below both its maximum and the per-level threshold, and a threshold of
     * 0, as when effects are off, blocks it.
     */
    public static boolean canTriggerHealthRegen(CryData data, float currentHealth, float maxHealth, boolean blocked) {
        if (!areEffectsEnabled() || blocked || !data.isCrying() || data.isPassiveCry() || data.getCryPhase() != CryPhase.CRYING) {
            return false;
        }

        float threshold = getHealthRegenThreshold(data.getCryLevel());
        return threshold > 0.0F && currentHealth < maxHealth && currentHealth < threshold;
    }

    /**
     * Outcome of one tickCry call; NOOP is a shared instance returned when not crying.
     */
    public record CryTickResult(boolean phaseChanged, boolean shouldConsumeEmotion) {
        private static final CryTickResult NOOP = new CryTickResult(false, false);
    }
}
