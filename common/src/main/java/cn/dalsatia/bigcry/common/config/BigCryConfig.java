/*
 * Holds the mod's gameplay settings as one immutable snapshot, loaded from a properties file and
 * re-read while the game runs. load records the file path, writes a commented template if the file
 * is missing, and parses it through read and the typed getters, which fall back to defaults or
 * clamp values to fixed ranges. The game then calls tickHotReload with the game time; every 100
 * ticks it compares the file's modification time and, on a change, swaps in a new snapshot and
 * reports which setting groups differ. The HUD tip flag is a separate runtime toggle that each
 * reload resets to the file's value.
 */
package cn.dalsatia.bigcry.common.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class BigCryConfig {
    /**
     * At 20 ticks per second, 100 ticks is the roughly five-second reload delay that the default
     * file's header promises.
     */
    private static final long HOT_RELOAD_INTERVAL_TICKS = 100L;
    private static final Logger LOGGER = Logger.getLogger("big_cry");
    /**
     * Replaced whole on each reload and never changed in place, so a caller that keeps the result
     * of get sees one consistent set of values even if a reload happens meanwhile.
     */
    private static final AtomicReference<BigCryConfigValues> VALUES = new AtomicReference<>(BigCryConfigValues.defaults());
    private static final AtomicReference<Path> CONFIG_PATH = new AtomicReference<>();
    /**
     * Long.MIN_VALUE means no file has been read yet, so it never equals a real timestamp and the
     * first hot-reload check cannot be skipped by accident.
     */
    private static final AtomicLong LAST_MODIFIED_MILLIS = new AtomicLong(Long.MIN_VALUE);
    /**
     * Starts at Long.MIN_VALUE so that game time 0, a multiple of the interval, is still checked
     * on its first call.
     */
    private static final AtomicLong LAST_CHECK_GAME_TIME = new AtomicLong(Long.MIN_VALUE);
    /**
     * Kept outside VALUES so a command can flip it without rewriting the file; read stores the
     * file's value here on each load or reload.
     */
    private static final AtomicBoolean hudTipOverride = new AtomicBoolean();

    private BigCryConfig() {
    }

    /**
     * The path is stored before any I/O, so tickHotReload keeps polling it even if this first load
     * fails and the defaults are used.
     */
    public static void load(Path configPath) {
        CONFIG_PATH.set(configPath);
        try {
            // Creates the parent folder first, because the default template cannot be written into
            // a folder that does not exist.
            Files.createDirectories(configPath.getParent());
            writeDefaultFileIfMissing(configPath);
            reloadFromDisk(configPath, false);
        } catch (IOException exception) {
            // An unreadable file still leaves the game running on defaults; a file with bad values
            // never reaches this point, because the getters replace those values one key at a
            // time.
            LOGGER.log(Level.WARNING, "Failed to load config from " + configPath + ", using defaults.", exception);
            VALUES.set(BigCryConfigValues.defaults());
        }
    }

    public static BigCryConfigValues get() {
        return VALUES.get();
    }

    public static boolean isHudTipEnabled() {
        return hudTipOverride.get();
    }

    public static void setHudTipEnabled(boolean enabled) {
        hudTipOverride.set(enabled);
    }

    /**
     * Returns null when no check ran or no reload happened, a notice with changed false when the
     * file was saved with the same values, and a notice with changed true plus a group summary
     * otherwise. For example, game time 250 gives 250 % 100 = 50 and returns at once, while 300
     * goes on to the file check. Negative times are ignored.
     */
    public static ReloadNotice tickHotReload(long gameTime) {
        Path configPath = CONFIG_PATH.get();
        if (configPath == null || gameTime < 0 || gameTime % HOT_RELOAD_INTERVAL_TICKS != 0) {
            return null;
        }
        // getAndSet records this tick and compares it with the previous one in a single step, so a
        // second call for the same tick, such as 300 again, does no file access and returns null.
        if (LAST_CHECK_GAME_TIME.getAndSet(gameTime) == gameTime) {
            return null;
        }
        try {
            // A deleted file is ignored, and the current values stay in effect until the file
            // appears again.
            if (!Files.exists(configPath)) {
                return null;
            }
            long modifiedMillis = Files.getLastModifiedTime(configPath).toMillis();
            // Only the modification time is compared, not the contents, so saving the file without
            // edits still leads to a reload, which reports changed false.
            if (modifiedMillis == LAST_MODIFIED_MILLIS.get()) {
                return null;
            }
            return reloadFromDisk(configPath, true);
        } catch (IOException exception) {
            LOGGER.log(Level.WARNING, "Failed to hot reload config from " + configPath + ".", exception);
            return null;
        }
    }

    /**
     * Each key is read on its own: a missing, blank or invalid key keeps its value from
     * defaults(), so a partial file still gives a full snapshot. The reader uses UTF-8, which
     * matters because the template written below contains non-ASCII comment text.
     */
    private static BigCryConfigValues read(Path configPath) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }

        BigCryConfigValues defaults = BigCryConfigValues.defaults();
        BigCryConfigValues values = new BigCryConfigValues(
                getBoolean(properties, "effects_enabled", defaults.effectsEnabled()),
                getInt(properties, "passive_cry_emotion", defaults.passiveCryEmotion(), 0, 100),
                getInt(properties, "vulnerable_duration_ticks", defaults.vulnerableDurationTicks(), 20, 12000),
                getFloat(properties, "vulnerable_damage_multiplier", defaults.vulnerableDamageMultiplier(), 1.0F, 5.0F),
                getFloat(properties, "sadness_potion_heal_amount", defaults.sadnessPotionHealAmount(), 0.0F, 20.0F),
                getInt(properties, "sadness_potion_emotion_hint", defaults.sadnessPotionEmotionHint(), 0, 20),
                getInt(properties, "guilt_duration_ticks", defaults.guiltDurationTicks(), 20, 12000),
                getInt(properties, "splash_sadness_baby_growth_reduction_percent", defaults.splashSadnessBabyGrowthReductionPercent(), 0, 100),
                getInt(properties, "rain_stop_cooldown_ticks", defaults.rainStopCooldownTicks(), 0, 480000),
                getInt(properties, "rain_stop_clear_ticks", defaults.rainStopClearTicks(), 20, 240000),
                getLevelInts(properties, "hostile_ignore_range", defaults.hostileIgnoreRange(), 0, 64),
                getLevelInts(properties, "crop_growth_horizontal_range", defaults.cropGrowthHorizontalRange(), 0, 32),
                getInt(properties, "crop_growth_vertical_range", defaults.cropGrowthVerticalRange(), 0, 16),
                getLevelInts(properties, "crop_growth_chance_percent", defaults.cropGrowthChancePercent(), 0, 100),
                getLevelInts(properties, "crop_growth_max_targets", defaults.cropGrowthMaxTargets(), 0, 64),
                getLevelInts(properties, "baby_attraction_range", defaults.babyAttractionRange(), 0, 64),
                getLevelInts(properties, "baby_growth_reduction_percent", defaults.babyGrowthReductionPercent(), 0, 100),
                getLevelInts(properties, "health_regen_threshold", defaults.healthRegenThreshold(), 0, 20),
                getLevelInts(properties, "health_regen_amount_tenths", defaults.healthRegenAmountTenths(), 0, 200),
                getLevelInts(properties, "rare_animal_range", defaults.rareAnimalRange(), 0, 64),
                getInt(properties, "rare_animal_tick_interval", defaults.rareAnimalTickInterval(), 1, 1200),
                getLevelInts(properties, "tear_drop_chance_percent", defaults.tearDropChancePercent(), 0, 100),
                getInt(properties, "tear_drop_threshold", defaults.tearDropThreshold(), 1, 1000),
                getBoolean(properties, "ordertocook_integration_enabled", defaults.orderToCookIntegrationEnabled()),
                getInt(properties, "ordertocook_emotion_cost_threshold", defaults.orderToCookEmotionCostThreshold(), 1, 1000),
                getBoolean(properties, "millstone_integration_enabled", defaults.millstoneIntegrationEnabled()),
                getBoolean(properties, "energy_charging_integration_enabled", defaults.energyChargingIntegrationEnabled()),
                getBoolean(properties, "hud_tip_enabled", defaults.hudTipEnabled())
        );
        // This runs on each successful read, so a runtime toggle set through setHudTipEnabled
        // lasts only until the file is next reloaded.
        hudTipOverride.set(values.hudTipEnabled());
        return values;
    }

    /**
     * Accepts only true or false, ignoring case and surrounding spaces, so " TRUE " gives true.
     * Other text such as "yes" or "1" logs a warning and keeps the fallback, while a missing or
     * blank key keeps the fallback without a warning.
     */
    private static boolean getBoolean(Properties properties, String key, boolean fallback) {
        String raw = properties.getProperty(key);
        if (raw == null || raw.isBlank()) {
            return fallback;
        }
        String normalized = raw.trim().toLowerCase();
        if ("true".equals(normalized)) {
            return true;
        }
        if ("false".equals(normalized)) {
            return false;
        }
        LOGGER.warning("Invalid boolean for config key '" + key + "': " + raw + ", using " + fallback);
        return fallback;
    }

    /**
     * Numbers outside the range are clamped, not rejected. For example,
     * vulnerable_duration_ticks=5 becomes 20 and 20000 becomes 12000. Text that Integer.parseInt
     * cannot read, including a number too large for an int such as 99999999999, logs a warning and
     * uses the fallback instead of the maximum.
     */
    private static int getInt(Properties properties, String key, int fallback, int min, int max) {
        String raw = properties.getProperty(key);
        if (raw == null || raw.isBlank()) {
            return fallback;
        }
        try {
            return clamp(Integer.parseInt(raw.trim()), min, max);
        } catch (NumberFormatException exception) {
            LOGGER.warning("Invalid integer for config key '" + key + "': " + raw + ", using " + fallback);
            return fallback;
        }
    }

    /**
     * Works like getInt, but with Float.parseFloat. For example, vulnerable_damage_multiplier=9.5
     * is clamped to 5.0, and 0.5 is raised to 1.0.
     */
    private static float getFloat(Properties properties, String key, float fallback, float min, float max) {
        String raw = properties.getProperty(key);
        if (raw == null || raw.isBlank()) {
            return fallback;
        }
        try {
            return clamp(Float.parseFloat(raw.trim()), min, max);
        } catch (NumberFormatException exception) {
            LOGGER.warning("Invalid float for config key '" + key + "': " + raw + ", using " + fallback);
            return fallback;
        }
    }

    /**
     * Applies the upper bound first and then the lower one, so a value between min and max comes
     * back unchanged. The callers always pass a min that is not above its max.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Reads one key for each crying level, built from the prefix plus a level suffix, each clamped
     * to the same range. A missing suffix keeps only that level's fallback. For example,
     * hostile_ignore_range.wailing=99 becomes 64 and leaves the other five levels as they were.
     */
    private static LevelIntValues getLevelInts(Properties properties, String prefix, LevelIntValues fallback, int min, int max) {
        return new LevelIntValues(
                getInt(properties, prefix + ".none", fallback.none(), min, max),
                getInt(properties, prefix + ".sobbing", fallback.sobbing(), min, max),
                getInt(properties, prefix + ".wronged", fallback.wronged(), min, max),
                getInt(properties, prefix + ".wailing", fallback.wailing(), min, max),
                getInt(properties, prefix + ".breakdown", fallback.breakdown(), min, max),
                getInt(properties, prefix + ".heaven_moved", fallback.heavenMoved(), min, max)
        );
    }

    /**
     * synchronized so that a first load and a hot reload cannot run together, which keeps the old
     * snapshot, the new snapshot and the stored timestamp from the same pass. The timestamp is
     * stored only after read succeeds, so a failed parse leaves the old time in place and the next
     * interval tries again.
     */
    private static synchronized ReloadNotice reloadFromDisk(Path configPath, boolean hotReload) throws IOException {
        BigCryConfigValues oldValues = VALUES.get();
        // If read throws, VALUES is left unchanged and the exception goes to the caller, which
        // logs it.
        BigCryConfigValues newValues = read(configPath);
        VALUES.set(newValues);
        LAST_MODIFIED_MILLIS.set(Files.getLastModifiedTime(configPath).toMillis());
        // The first load returns no notice, since there is no earlier state from the file to
        // compare against.
        if (!hotReload) {
            LOGGER.info("Loaded config from " + configPath);
            return null;
        }
        String summary = summarizeChanges(oldValues, newValues);
        if (summary.isEmpty()) {
            LOGGER.info("Reloaded config from " + configPath + " (values unchanged)");
            // An empty summary becomes a notice with changed false, so callers can tell a file
            // that was only saved apart from one whose values changed.
            return new ReloadNotice(false, "");
        }
        LOGGER.info("Reloaded config from " + configPath + " changed groups: " + summary);
        return new ReloadNotice(true, summary);
    }

    /**
     * Maps each setting to one named group and lists the changed groups in this fixed order,
     * joined by comma and space. For example, editing only tear_drop_threshold and hud_tip_enabled
     * gives "tear_drop, hud_tip". Per-level settings are compared with equals, and floats with
     * Float.compare. A new setting needs a clause here, or changes to it will not appear in the
     * summary.
     */
    private static String summarizeChanges(BigCryConfigValues oldValues, BigCryConfigValues newValues) {
        List<String> groups = new ArrayList<>();
        addGroup(groups, "core", oldValues.effectsEnabled() != newValues.effectsEnabled()
                || oldValues.passiveCryEmotion() != newValues.passiveCryEmotion());
        addGroup(groups, "vulnerable", oldValues.vulnerableDurationTicks() != newValues.vulnerableDurationTicks()
                || Float.compare(oldValues.vulnerableDamageMultiplier(), newValues.vulnerableDamageMultiplier()) != 0);
        addGroup(groups, "sadness_potion", Float.compare(oldValues.sadnessPotionHealAmount(), newValues.sadnessPotionHealAmount()) != 0
                || oldValues.sadnessPotionEmotionHint() != newValues.sadnessPotionEmotionHint());
        addGroup(groups, "guilt", oldValues.guiltDurationTicks() != newValues.guiltDurationTicks());
        addGroup(groups, "splash_sadness", oldValues.splashSadnessBabyGrowthReductionPercent() != newValues.splashSadnessBabyGrowthReductionPercent());
        addGroup(groups, "rain_stop", oldValues.rainStopCooldownTicks() != newValues.rainStopCooldownTicks()
                || oldValues.rainStopClearTicks() != newValues.rainStopClearTicks());
        addGroup(groups, "hostile_ignore", !oldValues.hostileIgnoreRange().equals(newValues.hostileIgnoreRange()));
        addGroup(groups, "crop_growth", !oldValues.cropGrowthHorizontalRange().equals(newValues.cropGrowthHorizontalRange())
                || oldValues.cropGrowthVerticalRange() != newValues.cropGrowthVerticalRange()
                || !oldValues.cropGrowthChancePercent().equals(newValues.cropGrowthChancePercent())
                || !oldValues.cropGrowthMaxTargets().equals(newValues.cropGrowthMaxTargets()));
        addGroup(groups, "baby", !oldValues.babyAttractionRange().equals(newValues.babyAttractionRange())
                || !oldValues.babyGrowthReductionPercent().equals(newValues.babyGrowthReductionPercent()));
        addGroup(groups, "health_regen", !oldValues.healthRegenThreshold().equals(newValues.healthRegenThreshold())
                || !oldValues.healthRegenAmountTenths().equals(newValues.healthRegenAmountTenths()));
        addGroup(groups, "rare_animal", !oldValues.rareAnimalRange().equals(newValues.rareAnimalRange())
                || oldValues.rareAnimalTickInterval() != newValues.rareAnimalTickInterval());
        addGroup(groups, "tear_drop", !oldValues.tearDropChancePercent().equals(newValues.tearDropChancePercent())
                || oldValues.tearDropThreshold() != newValues.tearDropThreshold());
        addGroup(groups, "ordertocook_integration", oldValues.orderToCookIntegrationEnabled() != newValues.orderToCookIntegrationEnabled()
                || oldValues.orderToCookEmotionCostThreshold() != newValues.orderToCookEmotionCostThreshold());
        addGroup(groups, "millstone_integration", oldValues.millstoneIntegrationEnabled() != newValues.millstoneIntegrationEnabled());
        addGroup(groups, "energy_charging_integration", oldValues.energyChargingIntegrationEnabled() != newValues.energyChargingIntegrationEnabled());
        addGroup(groups, "hud_tip", oldValues.hudTipEnabled() != newValues.hudTipEnabled());
        return String.join(", ", groups);
    }

    private static void addGroup(List<String> groups, String name, boolean changed) {
        if (changed) {
            groups.add(name);
        }
    }

    /**
     * Writes the template only when no file exists, so user edits are never overwritten. The keys
     * in the template match the ones read parses, including the six level suffixes for each
     * per-level setting.
     */
    private static void writeDefaultFileIfMissing(Path configPath) throws IOException {
        if (Files.exists(configPath)) {
            return;
        }

        // Any key left out of this text still works through the fallbacks in read, but users would
        // not see it in a newly created file.
        String content = """
                # 哇哇大哭玩法配置
                # 该文件由 Forge / Fabric / NeoForge 共用。
                # 支持热重载：保存文件后，服务器会在大约 5 秒内自动重新读取。
                # 等级后缀含义：none / sobbing / wronged / wailing / breakdown / heaven_moved

                # 基础行为
                # effects_enabled：总效果开关。关闭后只保留“哭”本身，不再提供回血、敌对忽视、植物生长、
                # 幼体安抚、稀有生物吸引、泪珠、停雨、药水增益/减益、脆弱、被动哭保命等降低难度的玩法效果。
                effects_enabled=true
                # 被动哭触发后，至少补到多少可见情绪值。
                passive_cry_emotion=50

                # 脆弱效果
                # vulnerable_duration_ticks：脆弱持续时间，单位 tick，20 tick = 1 秒。
                # vulnerable_damage_multiplier：受到伤害倍率，1.2 表示多受 20%。
                vulnerable_duration_ticks=600
                vulnerable_damage_multiplier=1.2

                # 伤心药水 / 愧疚
                # sadness_potion_heal_amount：饮用伤心药水恢复量。
                # sadness_potion_emotion_hint：饮用后额外增加的情绪提示值。
                # guilt_duration_ticks：愧疚效果持续时间。
                # splash_sadness_baby_growth_reduction_percent：喷溅药水命中幼体时按剩余成长时间缩减的百分比。
                sadness_potion_heal_amount=4.0
                sadness_potion_emotion_hint=10
                guilt_duration_ticks=1200
                splash_sadness_baby_growth_reduction_percent=20

                # 停雨彩蛋
                # rain_stop_cooldown_ticks：停雨冷却。
                # rain_stop_clear_ticks：停雨后晴天持续时间。
                rain_stop_cooldown_ticks=192000
                rain_stop_clear_ticks=24000

                # 植物生长
                # crop_growth_vertical_range：植物扫描的垂直范围。
                # crop_growth_horizontal_range：植物扫描的水平范围。
                # crop_growth_chance_percent：每次扫描触发生长的概率。
                # crop_growth_max_targets：每次最多影响多少个目标。
                crop_growth_vertical_range=2
                crop_growth_horizontal_range.none=0
                crop_growth_horizontal_range.sobbing=0
                crop_growth_horizontal_range.wronged=4
                crop_growth_horizontal_range.wailing=7
                crop_growth_horizontal_range.breakdown=7
                crop_growth_horizontal_range.heaven_moved=7
                crop_growth_chance_percent.none=0
                crop_growth_chance_percent.sobbing=0
                crop_growth_chance_percent.wronged=10
                crop_growth_chance_percent.wailing=20
                crop_growth_chance_percent.breakdown=30
                crop_growth_chance_percent.heaven_moved=35
                crop_growth_max_targets.none=0
                crop_growth_max_targets.sobbing=0
                crop_growth_max_targets.wronged=1
                crop_growth_max_targets.wailing=1
                crop_growth_max_targets.breakdown=2
                crop_growth_max_targets.heaven_moved=3

                # 敌对生物忽视
                # hostile_ignore_range：不同哭泣等级下，敌对生物放弃锁定玩家的范围。
                hostile_ignore_range.none=0
                hostile_ignore_range.sobbing=8
                hostile_ignore_range.wronged=12
                hostile_ignore_range.wailing=15
                hostile_ignore_range.breakdown=20
                hostile_ignore_range.heaven_moved=24

                # 幼体吸引 / 安抚
                # baby_attraction_range：幼体会被吸引过来的范围。
                # baby_growth_reduction_percent：哭泣期间被安抚的幼体，缩短剩余成长时间的百分比。
                baby_attraction_range.none=0
                baby_attraction_range.sobbing=4
                baby_attraction_range.wronged=8
                baby_attraction_range.wailing=12
                baby_attraction_range.breakdown=16
                baby_attraction_range.heaven_moved=20
                baby_growth_reduction_percent.none=0
                baby_growth_reduction_percent.sobbing=0
                baby_growth_reduction_percent.wronged=5
                baby_growth_reduction_percent.wailing=10
                baby_growth_reduction_percent.breakdown=12
                baby_growth_reduction_percent.heaven_moved=15

                # health_regen_threshold：血量低于该值时可触发恢复。
                # health_regen_amount_tenths：恢复量，单位为十分之一血，10=1.0，20=2.0。
                health_regen_threshold.none=0
                health_regen_threshold.sobbing=6
                health_regen_threshold.wronged=6
                health_regen_threshold.wailing=6
                health_regen_threshold.breakdown=8
                health_regen_threshold.heaven_moved=8
                health_regen_amount_tenths.none=0
                health_regen_amount_tenths.sobbing=10
                health_regen_amount_tenths.wronged=10
                health_regen_amount_tenths.wailing=20
                health_regen_amount_tenths.breakdown=20
                health_regen_amount_tenths.heaven_moved=30

                # 稀有生物吸引
                # rare_animal_range：稀有生物被吸引的范围。
                # rare_animal_tick_interval：检测间隔，单位 tick。
                rare_animal_tick_interval=40
                rare_animal_range.none=0
                rare_animal_range.sobbing=0
                rare_animal_range.wronged=0
                rare_animal_range.wailing=16
                rare_animal_range.breakdown=20
                rare_animal_range.heaven_moved=30

                # 泪珠掉落
                # tear_drop_threshold：每累计多少泪意进度触发一次掉落判定。
                # tear_drop_chance_percent：不同哭泣等级下的泪珠掉落概率。
                tear_drop_threshold=30
                tear_drop_chance_percent.none=0
                tear_drop_chance_percent.sobbing=20
                tear_drop_chance_percent.wronged=40
                tear_drop_chance_percent.wailing=70
                tear_drop_chance_percent.breakdown=85
                tear_drop_chance_percent.heaven_moved=100

                # OrderToCook 联动
                # ordertocook_integration_enabled：是否启用 OrderToCook 联动（需要安装 OrderToCook 模组）。
                # ordertocook_emotion_cost_threshold：累计消耗多少情绪值后触发一次刷新顾客。
                ordertocook_integration_enabled=true
                ordertocook_emotion_cost_threshold=20

                # KaleidoscopeCookery 石磨联动
                # millstone_integration_enabled：是否启用 KaleidoscopeCookery 石磨加速联动（需要安装 KaleidoscopeCookery 模组）。开启后哭泣时石磨转速和进度提升至 3 倍。
                millstone_integration_enabled=true

                # Forge Energy 充能联动
                # energy_charging_integration_enabled：是否启用哭泣时给周围储能方块充能。支持所有标准 Forge Energy 接口的模组（如 Mekanism、Thermal 系列等）。
                # 充能速率 128 FE/t，按范围内储能方块数量均分。
                energy_charging_integration_enabled=true

                # HUD 提示文本
                # hud_tip_enabled：是否在 HUD 情绪条上方显示状态提示文本（如"你委屈地哭了起来"等）。默认关闭，可通过指令 /bigcry hudtip on/off 临时开关。
                hud_tip_enabled=false
                """;

        // Runs only after the existence check above. If a file appears between that check and this
        // write, Files.writeString replaces its contents with the template.
        Files.writeString(configPath, content, StandardCharsets.UTF_8);
    }

    /**
     * Returned only by hot reloads: changed is false when every group matches, and summary is then
     * empty. Otherwise summary holds the comma-separated group names from summarizeChanges.
     */
    public record ReloadNotice(boolean changed, String summary) {
    }
}
