/*
 * Immutable set of every tunable value the mod reads, with defaults() supplying the built-in
 * values. Settings that change with crying level are LevelIntValues built from six ints, one per
 * level. In the defaults, the first entry is 0 for most of these, so the lowest level usually does
 * nothing. The remaining components are single ints, floats or on-off switches shared by all
 * levels.
 */
package cn.dalsatia.bigcry.common.config;

public record BigCryConfigValues(
        boolean effectsEnabled,
        int passiveCryEmotion,
        int vulnerableDurationTicks,
        float vulnerableDamageMultiplier,
        float sadnessPotionHealAmount,
        int sadnessPotionEmotionHint,
        int guiltDurationTicks,
        int splashSadnessBabyGrowthReductionPercent,
        int rainStopCooldownTicks,
        int rainStopClearTicks,

        // 哭泣等级效果
        LevelIntValues hostileIgnoreRange,
        LevelIntValues cropGrowthHorizontalRange,
        int cropGrowthVerticalRange,
        LevelIntValues cropGrowthChancePercent,
        LevelIntValues cropGrowthMaxTargets,
        LevelIntValues babyAttractionRange,
        LevelIntValues babyGrowthReductionPercent,
        LevelIntValues healthRegenThreshold,
        LevelIntValues healthRegenAmountTenths,

        LevelIntValues rareAnimalRange,
        int rareAnimalTickInterval,
        LevelIntValues tearDropChancePercent,
        int tearDropThreshold,
        boolean orderToCookIntegrationEnabled,
        int orderToCookEmotionCostThreshold,
        boolean millstoneIntegrationEnabled,
        boolean energyChargingIntegrationEnabled,
        boolean hudTipEnabled
) {

    /**
     * Arguments are matched by position only. Many neighbours share a type, such as the runs of
     * ints and of LevelIntValues, so a reordered component would still compile but shift every
     * default after it; keep this list in the record's exact order.
     */
    public static BigCryConfigValues defaults() {
        return new BigCryConfigValues(
                true,
                50,
                600,
                1.2F,
                4,
                10,
                1200,
                20,
                192000,
                24000,
                new LevelIntValues(0, 8, 12, 15, 20, 24),
                new LevelIntValues(0, 4, 5, 6, 7, 7),
                2,
                new LevelIntValues(100, 100, 100, 100, 100, 100),
                new LevelIntValues(0, 0, 1, 1, 2, 3),
                new LevelIntValues(0, 8, 10, 12, 16, 20),
                new LevelIntValues(0, 0, 5, 10, 12, 15),
                new LevelIntValues(0, 6, 6, 6, 8, 8),
                new LevelIntValues(0, 10, 10, 20, 20, 30),
                new LevelIntValues(0, 0, 0, 16, 20, 30),
                20,
                new LevelIntValues(0, 20, 40, 70, 85, 100),
                30,
                true,
                20,
                true,
                true,
                false
        );
    }
}
