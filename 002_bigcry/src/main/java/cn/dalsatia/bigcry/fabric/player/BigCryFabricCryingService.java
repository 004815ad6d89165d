/*
 * Runs the server side of the crying mechanic for each player. A per-player CryData from
 * BigCryFabricPlayerStateManager is read and changed here. CryLogic decides the rules, and this
 * code applies the effects to the player and world: healing, mob targets, weather, advancements
 * and packets. tick drives the flow each tick: it feeds emotion, advances an active cry, calls the
 * crop, baby, rare animal, order-to-cook, tear drop and millstone services, and runs the rain-stop
 * charge. Toggle requests and the passive rescue start cries, and stopCry ends them. Paths that
 * change visible state end in sync, which sends one payload to the player and to each player
 * tracking it.
 */
package cn.dalsatia.bigcry.fabric.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;
import cn.dalsatia.bigcry.fabric.effect.BigCryFabricEffects;
import cn.dalsatia.bigcry.fabric.network.BigCryFabricPlayerCryingPayload;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_8779;

/**
 * Holds only static members, and the private constructor keeps it from being instantiated.
 */
public final class BigCryFabricCryingService {
    /**
     * Advancement ids in the big_cry namespace. awardAdvancement skips any id the server has not
     * loaded, so a missing advancement definition fails silently.
     */
    private static final class_2960 ROOT_ADVANCEMENT = class_2960.method_60655("big_cry", "root");
    private static final class_2960 FIRST_DRINK_ADVANCEMENT = class_2960.method_60655("big_cry", "first_drink");
    private static final class_2960 SPLASH_10_ADVANCEMENT = class_2960.method_60655("big_cry", "splash_10");
    private static final class_2960 FIRST_GUILT_ADVANCEMENT = class_2960.method_60655("big_cry", "first_guilt");
    private static final class_2960 GUILT_30_ADVANCEMENT = class_2960.method_60655("big_cry", "guilt_30");
    private static final class_2960 TEAR_50_ADVANCEMENT = class_2960.method_60655("big_cry", "tear_50");
    private static final class_2960 EMOTION_OVERFLOW_ADVANCEMENT = class_2960.method_60655("big_cry", "emotion_overflow");
    private static final class_2960 CRYING_10MIN_ADVANCEMENT = class_2960.method_60655("big_cry", "crying_10min");
    private static final class_2960 SURVIVED_BY_CRYING_ADVANCEMENT = class_2960.method_60655("big_cry", "survived_by_crying");
    private static final class_2960 RAIN_STOP_ADVANCEMENT = class_2960.method_60655("big_cry", "rain_stopped_by_crying");
    private static final class_2960 FIRST_RARE_ADVANCEMENT = class_2960.method_60655("big_cry", "first_rare");
    private static final class_2960 DISNEY_PRINCESS_ADVANCEMENT = class_2960.method_60655("big_cry", "disney_princess");
    private static final class_2960 CRYING_MASTER_ADVANCEMENT = class_2960.method_60655("big_cry", "crying_master");

    private BigCryFabricCryingService() {
    }

    /**
     * Handles a client's start or stop request. A start needs both canStartActiveCry and
     * startActiveCry to succeed. Only a shortfall below ACTIVE_CRY_MIN_EMOTION is reported to the
     * player; other refusals return quietly. A stop request ends only an active cry, so a passive
     * cry begun by tryTriggerPassiveCry keeps running.
     */
    public static void handleToggleRequest(class_3222 player, boolean requestCrying) {
        CryData data = BigCryFabricPlayerStateManager.get(player.method_5667());
        if (requestCrying) {
            if (!CryLogic.canStartActiveCry(data)) {
                if (data.getEmotion() < CryLogic.ACTIVE_CRY_MIN_EMOTION) {
                    player.method_7353(class_2561.method_43471("message.big_cry.cry_fail.no_emotion"), true);
                }
                return;
            }

            if (!CryLogic.startActiveCry(data)) {
                return;
            }

            BigCryFabricRareAnimalService.beginCrySession(player, data);
            stopPlayerActions(player);
            sync(player, data);
            return;
        }

        if (data.isCrying() && !data.isPassiveCry()) {
            stopCry(player, data);
        }
    }

    public static void tick(class_3222 player) {
        CryData data = BigCryFabricPlayerStateManager.get(player.method_5667());
        // This snapshot is taken before any change and is compared with a second one at the end,
        // which decides whether this tick must sync.
        SyncState before = SyncState.capture(data);
        // gameTime gates the interval checks below, for example the once-a-second work on ticks
        // divisible by 20.
        long gameTime = player.method_37908().method_8510();
        // Both cooldowns count down on every tick, whether or not the player is crying.
        data.setFatalCryCooldownTicks(CryLogic.tickDown(data.getFatalCryCooldownTicks()));
        data.setRainStopCooldownTicks(CryLogic.tickDown(data.getRainStopCooldownTicks()));
        tickEmotionSources(player, data, gameTime);
        CryLogic.tryRecoverHiddenEmotion(data, gameTime);

        if (data.isCrying()) {
            data.setTotalCryTicks(data.getTotalCryTicks() + 1);
            tryAwardCrying10min(player, data);
            tryAwardEmotionOverflow(player, data);
            tryAwardCryingMaster(player, data);
            stopPlayerActions(player);
            applyHealthRegen(player, data, gameTime);
            clearNearbyHostileTargets(player, data);
            BigCryFabricCropGrowthService.tick(player, data, gameTime);
            BigCryFabricBabyComfortService.tick(player, data, gameTime);
            BigCryFabricRareAnimalService.tick(player, data, gameTime);
            BigCryFabricOrderToCookService.getInstance().tick(player, data);

            // tickCry advances the cry state and reports whether this tick should cost emotion.
            // Players for whom method_7337 returns true pay nothing.
            CryLogic.CryTickResult tickResult = CryLogic.tickCry(data);
            if (tickResult.shouldConsumeEmotion() && !player.method_7337()) {
                int consumed = CryLogic.consumeEmotion(data, CryLogic.ACTIVE_CRY_EMOTION_COST);
                BigCryFabricTearDropService.onEmotionConsumed(player, data, consumed);
                BigCryFabricOrderToCookService.getInstance().onEmotionConsumed(player, data, consumed);
                // Once emotion falls below the active-cry minimum, the cry ends. The early return
                // skips the rain-stop charge, the millstone tick and the final sync for this tick,
                // but stopCry sends its own sync.
                if (data.getEmotion() < CryLogic.ACTIVE_CRY_MIN_EMOTION) {
                    stopCry(player, data);
                    return;
                }
            }
        }

        tickRainStopCharge(player, data, gameTime);
        BigCryFabricMillstoneService.getInstance().tick(player, data);

        SyncState after = SyncState.capture(data);
        // Syncs when any SyncState field changed, and also once every 20 ticks with no change, so
        // clients get a periodic refresh.
        if (!before.equals(after) || gameTime % 20L == 0L) {
            sync(player, data);
        }
    }

    public static void sync(class_3222 player) {
        sync(player, BigCryFabricPlayerStateManager.get(player.method_5667()));
    }

    /**
     * Sends this player's current state to one recipient only, instead of to every tracker.
     */
    public static void syncTo(class_3222 player, class_3222 recipient) {
        ServerPlayNetworking.send(recipient, BigCryFabricPlayerCryingPayload.from(
                player,
                BigCryFabricPlayerStateManager.get(player.method_5667())
        ));
    }

    /**
     * Sends a removed payload for this player to a single recipient.
     */
    public static void clearTo(class_3222 player, class_3222 recipient) {
        ServerPlayNetworking.send(recipient, BigCryFabricPlayerCryingPayload.removed(
                player,
                BigCryFabricPlayerStateManager.get(player.method_5667())
        ));
    }

    /**
     * Drops the stored CryData kept under this player's method_5667 key.
     */
    public static void remove(class_3222 player) {
        BigCryFabricPlayerStateManager.remove(player.method_5667());
    }

    /**
     * Ends any cry and clears the rain-stop charge. Unlike stopCry, it neither notifies the rare
     * animal service nor applies the vulnerable effect, and it syncs even when no cry was active.
     */
    public static void resetForRespawn(class_3222 player) {
        CryData data = BigCryFabricPlayerStateManager.get(player.method_5667());
        CryLogic.stopCry(data, player.method_37908().method_8510());
        CryLogic.resetRainStopCharge(data);
        sync(player, data);
    }

    /**
     * Returns false when the rescue is disabled, the fatal cooldown is still running, or a passive
     * cry is already active. On success it starts the passive cry and sets the cooldown to 36000
     * ticks, which is 30 minutes at 20 ticks per second. It then calls method_6033 with 2.0F,
     * stops actions, syncs and tries the survived advancement.
     */
    public static boolean tryTriggerPassiveCry(class_3222 player) {
        if (!CryLogic.canUsePassiveCryRescue()) {
            return false;
        }

        CryData data = BigCryFabricPlayerStateManager.get(player.method_5667());
        if (data.getFatalCryCooldownTicks() > 0 || data.isPassiveCry()) {
            return false;
        }

        CryLogic.startPassiveCry(data);
        BigCryFabricRareAnimalService.beginCrySession(player, data);
        data.setFatalCryCooldownTicks(36000);
        player.method_6033(2.0F);
        stopPlayerActions(player);
        sync(player, data);
        tryAwardSurvivedByCrying(player, data);
        return true;
    }

    /**
     * Looks up the advancement by id on the player's server and grants its criterion named
     * "unlock". An unknown id returns without effect, so each advancement definition must carry a
     * criterion with exactly that name.
     */
    public static void awardAdvancement(class_3222 player, class_2960 advancementId) {
        class_8779 advancement = player.method_5682().method_3851().method_12896(advancementId);
        if (advancement == null) {
            return;
        }

        player.method_14236().method_12878(advancement, "unlock");
    }

    /**
     * Also grants the root advancement. The CryData flag limits both grants to the first call.
     */
    public static void tryAwardFirstDrink(class_3222 player, CryData data) {
        if (!data.hasAchievedFirstDrink()) {
            data.setAchievedFirstDrink(true);
            awardAdvancement(player, ROOT_ADVANCEMENT);
            awardAdvancement(player, FIRST_DRINK_ADVANCEMENT);
        }
    }

    /**
     * count is read before the increment, so the tenth call (count 9) is the first to reach
     * awardAdvancement. Every later call also passes the check.
     */
    public static void tryAwardSplash10(class_3222 player, CryData data) {
        int count = data.getSplashPotionCount();
        data.setSplashPotionCount(count + 1);
        if (count >= 9) {
            awardAdvancement(player, SPLASH_10_ADVANCEMENT);
        }
    }

    public static void tryAwardFirstGuilt(class_3222 player, CryData data) {
        if (!data.hasAchievedFirstGuilt()) {
            data.setAchievedFirstGuilt(true);
            awardAdvancement(player, FIRST_GUILT_ADVANCEMENT);
        }
    }

    /**
     * Uses the same pattern: the grant begins on the thirtieth call, where count is 29.
     */
    public static void tryAwardGuilt30(class_3222 player, CryData data) {
        int count = data.getGuiltCount();
        data.setGuiltCount(count + 1);
        if (count >= 29) {
            awardAdvancement(player, GUILT_30_ADVANCEMENT);
        }
    }

    /**
     * Uses the same pattern: the grant begins on the fiftieth call, where count is 49.
     */
    public static void tryAwardTear50(class_3222 player, CryData data) {
        int count = data.getTearDropCount();
        data.setTearDropCount(count + 1);
        if (count >= 49) {
            awardAdvancement(player, TEAR_50_ADVANCEMENT);
        }
    }

    /**
     * Granted once, on the first check that finds any hidden emotion. tick runs this check on
     * every crying tick.
     */
    public static void tryAwardEmotionOverflow(class_3222 player, CryData data) {
        if (!data.hasAchievedEmotionOverflow() && data.getHiddenEmotion() > 0) {
            data.setAchievedEmotionOverflow(true);
            awardAdvancement(player, EMOTION_OVERFLOW_ADVANCEMENT);
        }
    }

    /**
     * Has no achieved flag, so the check runs on every crying tick. Integer division turns 11999
     * ticks into 599 seconds, so the first grant comes at 12000 ticks.
     */
    public static void tryAwardCrying10min(class_3222 player, CryData data) {
        // totalCryTicks is incremented every game tick, convert to seconds
        int totalSeconds = data.getTotalCryTicks() / 20;
        if (totalSeconds >= 600) { // 10 minutes = 600 seconds
            awardAdvancement(player, CRYING_10MIN_ADVANCEMENT);
        }
    }

    public static void tryAwardSurvivedByCrying(class_3222 player, CryData data) {
        if (!data.hasAchievedSurvivedByCrying()) {
            data.setAchievedSurvivedByCrying(true);
            awardAdvancement(player, SURVIVED_BY_CRYING_ADVANCEMENT);
        }
    }

    public static void tryAwardFirstRare(class_3222 player, CryData data) {
        if (!data.hasAchievedFirstRare()) {
            data.setAchievedFirstRare(true);
            awardAdvancement(player, FIRST_RARE_ADVANCEMENT);
        }
    }

    public static void tryAwardDisneyPrincess(class_3222 player, CryData data) {
        // currentCrySessionRareTypes >= 5 means 5+ different rare types in the current cry session
        if (data.getCurrentCrySessionRareTypes() >= 5) {
            awardAdvancement(player, DISNEY_PRINCESS_ADVANCEMENT);
        }
    }

    public static void tryAwardCryingMaster(class_3222 player, CryData data) {
        // Granted once, on the first crying tick where the cry level is HEAVEN_MOVED.
        if (!data.hasAchievedCryingMaster() && data.getCryLevel() == CryLevel.HEAVEN_MOVED) {
            data.setAchievedCryingMaster(true);
            awardAdvancement(player, CRYING_MASTER_ADVANCEMENT);
        }
    }

    /**
     * Builds one payload and sends it to every player tracking this one. It then sends the same
     * payload to the player, so its own client gets the state too.
     */
    private static void sync(class_3222 player, CryData data) {
        BigCryFabricPlayerCryingPayload payload = BigCryFabricPlayerCryingPayload.from(player, data);
        for (class_3222 trackingPlayer : PlayerLookup.tracking(player)) {
            ServerPlayNetworking.send(trackingPlayer, payload);
        }

        ServerPlayNetworking.send(player, payload);
    }

    /**
     * Does nothing when no cry is active, so a second call has no effect. Otherwise it ends the
     * cry at the current game time, clears the charge, tells the rare animal service, and applies
     * VULNERABLE at amplifier 0 when the configured duration is positive.
     */
    private static void stopCry(class_3222 player, CryData data) {
        if (!data.isCrying()) {
            return;
        }

        CryLogic.stopCry(data, player.method_37908().method_8510());
        CryLogic.resetRainStopCharge(data);
        BigCryFabricRareAnimalService.onCryStopped(player);
        int vulnerableDuration = CryLogic.getVulnerableDurationTicks();
        if (vulnerableDuration > 0) {
            player.method_6092(new class_1293(BigCryFabricEffects.VULNERABLE, vulnerableDuration, 0, false, true, true));
        }
        sync(player, data);
    }

    /**
     * Runs only on ticks divisible by 20. canTriggerHealthRegen receives the values of method_6032
     * and method_6063, and the cry level sets the amount. An amount of zero or less is skipped.
     */
    private static void applyHealthRegen(class_3222 player, CryData data, long gameTime) {
        if (gameTime % 20L != 0L) {
            return;
        }

        if (!CryLogic.canTriggerHealthRegen(data, player.method_6032(), player.method_6063(), false)) {
            return;
        }

        float healAmount = CryLogic.getHealthRegenAmount(data.getCryLevel());
        if (healAmount > 0.0F) {
            player.method_6025(healAmount);
        }
    }

    /**
     * The range comes from the cry level, and this runs only in the CRYING phase. The player's box
     * grows by range on every side, so a range of 8 searches 8 blocks beyond it. Only class_1588
     * mobs that target this player lose that target, and only while method_6510 is false.
     */
    private static void clearNearbyHostileTargets(class_3222 player, CryData data) {
        int range = CryLogic.getHostileIgnoreRange(data.getCryLevel());
        if (range <= 0 || data.getCryPhase() != CryPhase.CRYING) {
            return;
        }

        class_238 area = player.method_5829().method_1014(range);
        for (class_1308 mob : player.method_37908().method_8390(class_1308.class, area, entity -> entity instanceof class_1588)) {
            if (mob.method_5968() == player && !mob.method_6510()) {
                mob.method_5980(null);
            }
        }
    }

    /**
     * The coin path is tried first when the integration is enabled and returns early if it
     * succeeds. Otherwise the weather gets the configured clear duration and the full cooldown
     * starts. Lightning, particles, sounds and a message then play at the player.
     */
    private static void executeRainStop(class_3222 player, CryData data) {
        class_3218 world = player.method_51469();

        // 优先检查 OTCcoin，有硬币则用硬币代替
        if (CryLogic.isOrderToCookIntegrationEnabled() && tryOTCcoinRainStop(world, player, data)) {
            return;
        }

        world.method_27910(CryLogic.getRainStopClearTicks(), 0, false, false);
        data.setRainStopCooldownTicks(CryLogic.getRainStopCooldownTicks());

        double x = player.method_23317();
        double y = player.method_23318();
        double z = player.method_23321();

        // Lightning bolt
        class_1538 lightning = new class_1538(class_1299.field_6112, world);
        // The bolt is placed two blocks above the player, and method_29498(true) is set before it
        // spawns.
        lightning.method_5814(x, y + 2.0, z);
        lightning.method_29498(true);
        world.method_8649(lightning);

        // Particles: flash at center
        world.method_14199(class_2398.field_17909, x, y + 2.5, z, 1, 0.0, 0.0, 0.0, 0.0);

        // Particles around the player
        world.method_14199(class_2398.field_11247, x, y + 1.5, z, 32, 2.0, 1.0, 2.0, 0.02);
        world.method_14199(class_2398.field_11242, x, y + 3.0, z, 48, 2.5, 0.5, 2.5, 0.01);
        world.method_14199(class_2398.field_11202, x, y + 1.0, z, 24, 1.5, 0.5, 1.5, 0.02);
        world.method_14199(class_2398.field_11232, x, y + 2.0, z, 16, 1.0, 0.3, 1.0, 0.01);
        world.method_14199(class_2398.field_11211, x, y + 2.0, z, 8, 1.0, 1.0, 1.0, 0.01);

        // Sound effects
        world.method_8396(null, player.method_24515(), class_3417.field_14956, class_3419.field_15252, 1.0F, 0.8F);
        world.method_8396(null, player.method_24515(), class_3417.field_19167, class_3419.field_15248, 0.8F, 1.25F);
        world.method_8396(null, player.method_24515(), class_3417.field_14627, class_3419.field_15248, 0.5F, 1.5F);

        // Pause rain-stop charge processing for 40 ticks
        data.setRainStopMessageCooldownTicks(40);
        player.method_7353(class_2561.method_43471("message.big_cry.rain_stop").method_54663(16776960), true);
        awardAdvancement(player, RAIN_STOP_ADVANCEMENT);
    }

    private static boolean tryOTCcoinRainStop(class_3218 world, class_3222 player, CryData data) {
        // 尝试获取 OTCcoin 物品
        class_1792 coinItem = class_7923.field_41178
                .method_10223(class_2960.method_60655("ordertocook", "chef_coin_1"));

        // Does nothing and returns false when the registry lookup yields null or
        // class_1802.field_8162. The same holds when live item entities within 8 blocks hold fewer
        // than 2 coins in total.
        if (coinItem == null || coinItem == class_1802.field_8162) {
            return false;
        }

        // 在玩家周围 8 格范围内查找 OTCcoin
        class_238 searchBox = player.method_5829().method_1014(8.0D);
        List<class_1542> entities = world.method_8390(
                class_1542.class,
                searchBox,
                e -> e.method_5805() && e.method_6983().method_31574(coinItem));

        // 统计硬币数量
        int totalCoins = 0;
        for (class_1542 e : entities) {
            totalCoins += e.method_6983().method_7947();
        }

        // 需要至少 2 个硬币
        if (totalCoins < 2) {
            return false;
        }

        // 消耗 2 个硬币
        double wx = 0, wy = 0, wz = 0;
        int remaining = 2;
        for (class_1542 e : entities) {
            if (remaining <= 0) break;
            class_1799 stack = e.method_6983();
            int take = Math.min(remaining, stack.method_7947());
            wx += e.method_23317() * take;
            wy += e.method_23318() * take;
            wz += e.method_23321() * take;
            remaining -= take;
            stack.method_7934(take);
            if (stack.method_7960()) {
                e.method_31472();
            }
        }

        // 计算硬币位置的中心点
        double cx = wx / 2.0, cy = wy / 2.0, cz = wz / 2.0;

        // 1. 立即取消下雨
        world.method_27910(CryLogic.getRainStopClearTicks(), 0, false, false);
        data.setRainStopCooldownTicks(0); // 硬币止雨无冷却

        // 2. 在硬币位置召唤闪电
        class_1538 lightning = new class_1538(class_1299.field_6112, world);
        // Unlike the normal path, the bolt goes at the coin centre and method_29498 is not called.
        // The rain cooldown here is zero, so the next charge can start right after the 40-tick
        // message pause.
        lightning.method_5814(cx, cy, cz);
        world.method_8649(lightning);

        // 3. 硬币位置粒子效果
        class_2338 coinPos = class_2338.method_49637(cx, cy, cz);
        world.method_14199(class_2398.field_17909, cx, cy + 0.5, cz, 1, 0.0, 0.0, 0.0, 0.0);
        world.method_14199(class_2398.field_11247, cx, cy + 0.5, cz, 32, 2.0, 0.5, 2.0, 0.02);
        world.method_14199(class_2398.field_11211, cx, cy + 0.5, cz, 16, 1.0, 0.5, 1.0, 0.01);

        // 4. 音效
        world.method_8396(null, coinPos, class_3417.field_14956, class_3419.field_15252, 1.0F, 0.8F);
        world.method_8396(null, coinPos, class_3417.field_19167, class_3419.field_15248, 0.8F, 1.25F);

        // 5. 提示消息
        data.setRainStopMessageCooldownTicks(40);
        player.method_7353(class_2561.method_43471("message.big_cry.rain_stop_coin").method_54663(16776960), true);
        awardAdvancement(player, RAIN_STOP_ADVANCEMENT);

        return true;
    }

    /**
     * Checks run in order: the message pause, then phase and level (only CRYING at HEAVEN_MOVED),
     * then the rain-stop cooldown, then rain. Raining needs both the dimension's comp_642 flag and
     * method_8419.
     */
    private static void tickRainStopCharge(class_3222 player, CryData data, long gameTime) {
        // If in message cooldown, decrease cooldown and don't process charging
        if (data.getRainStopMessageCooldownTicks() > 0) {
            data.setRainStopMessageCooldownTicks(data.getRainStopMessageCooldownTicks() - 1);
            return;
        }

        if (data.getCryPhase() != CryPhase.CRYING || data.getCryLevel() != CryLevel.HEAVEN_MOVED) {
            return;
        }

        class_3218 world = player.method_51469();
        boolean isRaining = world.method_8597().comp_642() && world.method_8419();

        // 止雨冷却期间只提示剩余分钟数，不充能
        if (data.getRainStopCooldownTicks() > 0) {
            if (gameTime % 20L == 0L) {
                // Both divisions truncate. For example, 7199 ticks left gives 359 seconds and then
                // 5 minutes, and anything under 1200 ticks shows 0. The message is sent on ticks
                // divisible by 20.
                int minutes = (data.getRainStopCooldownTicks() / 20) / 60;
                player.method_7353(
                    class_2561.method_43469("message.big_cry.rain_stop.cooldown", minutes)
                        .method_54663(16711680),
                    true);
            }
            return;
        }

        // 不在下雨时重置充能
        if (!isRaining) {
            if (CryLogic.isRainStopCharging(data)) {
                CryLogic.resetRainStopCharge(data);
            }
            return;
        }

        // On the tick that starts the charge, no progress is made, because the method returns
        // right after tryStartRainStopCharge.
        if (!CryLogic.isRainStopCharging(data)) {
            // 情绪达到 100 才开始充能
            if (data.getEmotion() >= CryLogic.MAX_EMOTION) {
                CryLogic.tryStartRainStopCharge(data);
            }
            return;
        }

        // Process charge
        int progress = CryLogic.tickRainStopCharge(data);
        if (progress == 100) {
            executeRainStop(player, data);
        } else if (progress > 0 && gameTime % 5L == 0L) {
            player.method_7353(
                class_2561.method_43469("message.big_cry.rain_stop.progress", progress)
                    .method_54663(16711680),
                true);
        }
    }

    /**
     * Each source adds 1 emotion on its own interval. Time counts unless method_7337 or
     * method_7325 is true. Hunger counts when food is below LOW_FOOD_THRESHOLD. Rain counts when
     * method_5869 is false and it rains in a comp_642 dimension where method_8311 holds at the
     * player's block. Because all three share gameTime, up to 3 can be added on one tick.
     */
    private static void tickEmotionSources(class_3222 player, CryData data, long gameTime) {
        if (gameTime % CryLogic.TIME_EMOTION_INTERVAL_TICKS == 0L && !player.method_7337() && !player.method_7325()) {
            CryLogic.addEmotion(data, 1);
        }

        if (gameTime % CryLogic.HUNGER_EMOTION_INTERVAL_TICKS == 0L && player.method_7344().method_7586() < CryLogic.LOW_FOOD_THRESHOLD) {
            CryLogic.addEmotion(data, 1);
        }

        if (gameTime % CryLogic.RAIN_EMOTION_INTERVAL_TICKS == 0L && !player.method_5869()) {
            class_3218 world = player.method_51469();
            class_2338 pos = player.method_24515();
            if (world.method_8597().comp_642() && world.method_8419() && world.method_8311(pos)) {
                CryLogic.addEmotion(data, 1);
            }
        }
    }

    /**
     * Runs when a cry starts and on every crying tick. It passes false to method_5728 and calls
     * method_6075.
     */
    private static void stopPlayerActions(class_3222 player) {
        player.method_5728(false);
        player.method_6075();
    }

    /**
     * Holds the values whose change triggers a sync in tick. The record's generated equals
     * compares all seven fields. A change elsewhere in CryData reaches clients only through the
     * 20-tick refresh or another sync call.
     */
    private record SyncState(
            int emotion,
            int hiddenEmotion,
            boolean crying,
            boolean passiveCry,
            int crySequence,
            CryPhase cryPhase,
            CryLevel cryLevel
    ) {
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
