/*
 * Bridges to an external order manager whose static `spawnWalkIn(ServerLevel, BlockPos, int)`
 * method is found by reflection. tick only triggers the one-time lookup while the setting is on.
 * onEmotionConsumed adds consumed emotion to a counter kept in CryData and calls the spawn once
 * the counter reaches the configured threshold. reset clears the cached lookup so the next tick
 * resolves it again.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BigCryForgeOrderToCookService {
    private static final Logger LOGGER = LoggerFactory.getLogger("BigCryForgeOrderToCookService");
    private static final String MANAGER_CLASS = "cn.dalsatia.ordertocook.core.OrderNpcManager";

    private static final BigCryForgeOrderToCookService INSTANCE = new BigCryForgeOrderToCookService();

    private boolean integrationChecked = false;
    private boolean orderToCookPresent = false;
    private Method spawnWalkInMethod;

    private BigCryForgeOrderToCookService() {}

    public static BigCryForgeOrderToCookService getInstance() {
        return INSTANCE;
    }

    private void checkIntegration() {
        if (integrationChecked) return;
        integrationChecked = true;
        try {
            Class<?> managerClass = Class.forName(MANAGER_CLASS);
            this.spawnWalkInMethod = managerClass.getMethod(
                    "spawnWalkIn",
                    ServerLevel.class,
                    BlockPos.class,
                    int.class
            );
            orderToCookPresent = true;
            LOGGER.info("OrderToCook integration enabled on Forge.");
        } catch (ClassNotFoundException e) {
            LOGGER.info("OrderToCook not found on Forge (class not present), integration disabled.");
        } catch (Exception e) {
            LOGGER.warn("Failed to check OrderToCook integration on Forge: " + e.getMessage());
        }
    }

    /**
     * This is the only caller of checkIntegration. Until it has run with the setting on,
     * onEmotionConsumed returns early because `orderToCookPresent` is false.
     */
    public void tick(ServerPlayer player, CryData data) {
        if (!CryLogic.isOrderToCookIntegrationEnabled()) return;
        if (!integrationChecked) checkIntegration();
    }

    public void onEmotionConsumed(ServerPlayer player, CryData data, int consumed) {
        if (!CryLogic.isOrderToCookIntegrationEnabled()) return;
        if (consumed <= 0) return;
        if (!orderToCookPresent || spawnWalkInMethod == null) return;
        // Only active, non-passive crying feeds the counter. Emotion consumed at other times is
        // not counted.
        if (!data.isCrying() || data.isPassiveCry()) return;

        int threshold = CryLogic.getOrderToCookEmotionCostThreshold();
        if (threshold <= 0) return;

        // Any excess over the threshold is discarded. Example: threshold 100, stored 90, consumed
        // 25 gives 115, which resets to 0 and spawns once.
        int accumulated = data.getOrderToCookAccumulatedEmotion() + consumed;
        data.setOrderToCookAccumulatedEmotion(accumulated);

        if (accumulated >= threshold) {
            data.setOrderToCookAccumulatedEmotion(0);
            tryTriggerNewNpc(player);
        }
    }

    private void tryTriggerNewNpc(ServerPlayer player) {
        try {
            Object level = player.m_9236_();
            Object playerPos = player.m_20183_();
            // The method is static, so the receiver is null. The third argument is always 0.
            // Success is logged only when the call returns Boolean true.
            Object result = spawnWalkInMethod.invoke(null, level, playerPos, 0);
            if (result instanceof Boolean b && b) {
                LOGGER.info("OrderToCook: Refreshed customer near player " + player.m_7755_().getString());
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to trigger OrderToCook newnpc on Forge: " + e.getMessage());
        }
    }

    public void reset() {
        integrationChecked = false;
        orderToCookPresent = false;
        spawnWalkInMethod = null;
    }
}
