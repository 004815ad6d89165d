/*
 * Spawns a walk-in customer from another mod near a player each time enough emotion has been
 * consumed during an active cry. checkIntegration finds the spawn method once by reflection and
 * runs lazily from tick. Until tick has run with the switch on, onEmotionConsumed returns early.
 * Consumption is counted in the player's CryData, and reset clears the cached lookup so the next
 * tick repeats it.
 */
package cn.dalsatia.bigcry.neoforge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OrderToCook模组集成服务：按消耗情绪数量触发在玩家附近生成顾客
 * 通过反射调用以避免硬依赖
 */
public final class BigCryNeoForgeOrderToCookService {

    private static final Logger LOGGER = LoggerFactory.getLogger("BigCryNeoForgeOrderToCookService");
    /**
     * Loaded with Class.forName; its static spawnWalkIn(ServerLevel, BlockPos, int) method is the
     * only member used.
     */
    private static final String MANAGER_CLASS = "cn.dalsatia.ordertocook.core.OrderNpcManager";

    private static final BigCryNeoForgeOrderToCookService INSTANCE = new BigCryNeoForgeOrderToCookService();

    private boolean integrationChecked = false;
    private boolean orderToCookPresent = false;

    private Method spawnWalkInMethod;

    private BigCryNeoForgeOrderToCookService() {}

    public static BigCryNeoForgeOrderToCookService getInstance() {
        return INSTANCE;
    }

    private void checkIntegration() {
        if (integrationChecked) return;
        // Marked before the lookup so a failure is not retried until reset is called.
        integrationChecked = true;
        try {
            Class<?> orderNpcManagerClass = Class.forName(MANAGER_CLASS);
            spawnWalkInMethod = orderNpcManagerClass.getMethod("spawnWalkIn", ServerLevel.class, BlockPos.class, int.class);
            orderToCookPresent = true;
            LOGGER.info("OrderToCook integration enabled on NeoForge.");
        } catch (ClassNotFoundException e) {
            LOGGER.info("OrderToCook not found on NeoForge (class not present), integration disabled.");
        } catch (Exception e) {
            LOGGER.warn("Failed to check OrderToCook integration on NeoForge: " + e.getMessage());
        }
    }

    /**
     * Only triggers the one-time lookup, and only while the switch is on.
     */
    public void tick(ServerPlayer player, CryData data) {
        if (!CryLogic.isOrderToCookIntegrationEnabled()) return;

        if (!integrationChecked) {
            checkIntegration();
        }
    }

    /**
     * 当情绪被消耗时调用，累计消耗量，达到阈值后触发生成顾客
     */
    public void onEmotionConsumed(ServerPlayer player, CryData data, int consumed) {
        if (!CryLogic.isOrderToCookIntegrationEnabled()) return;
        if (consumed <= 0) return;
        // Also false before the first tick, so consumption that early is dropped rather than
        // counted.
        if (!orderToCookPresent || spawnWalkInMethod == null) return;

        // Passive crying and not crying leave the counter unchanged.
        if (data.isCrying() && !data.isPassiveCry()) {
            // 主动哭：按消耗数量累计
            int threshold = CryLogic.getOrderToCookEmotionCostThreshold();
            // A threshold of zero or less turns the feature off.
            if (threshold <= 0) return;
            int accumulated = data.getOrderToCookAccumulatedEmotion() + consumed;
            data.setOrderToCookAccumulatedEmotion(accumulated);
            if (accumulated >= threshold) {
                // The counter goes back to 0, not to the surplus: threshold 10, counter 7 and
                // consumed 5 give 12, which triggers once and drops the extra 2. At most one spawn
                // happens per call however large consumed is.
                data.setOrderToCookAccumulatedEmotion(0);
                tryTriggerNewNpc(player);
            }
        }
    }

    private void tryTriggerNewNpc(ServerPlayer player) {
        try {
            Object world = player.serverLevel();
            Object pos = player.blockPosition();
            // Static call with the player's level, the player's block position and 0 for the int
            // argument; a true Boolean result is used only for logging.
            Object result = spawnWalkInMethod.invoke(null, world, pos, 0);
            if (result instanceof Boolean spawned && spawned) {
                LOGGER.info("OrderToCook: Refreshed customer near player " + player.getName().getString());
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to trigger OrderToCook newnpc on NeoForge: " + e.getMessage());
        }
    }

    /**
     * Clears the cached lookup so the next tick with the switch on runs checkIntegration again.
     */
    public void reset() {
        this.integrationChecked = false;
        this.orderToCookPresent = false;
        this.spawnWalkInMethod = null;
    }
}
