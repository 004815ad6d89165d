/*
 * Counts the emotion a player consumes while actively crying, and each time the count reaches a
 * configured threshold it reflectively calls a static spawnWalkIn(world, pos, 0) on an optional
 * manager class. tick only performs the one-time method lookup. This means onEmotionConsumed does
 * nothing until a tick has run with the integration enabled. reset clears the lookup so the next
 * tick resolves it again.
 */
package cn.dalsatia.bigcry.fabric.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;

import java.lang.reflect.Method;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BigCryFabricOrderToCookService {
    private static final Logger LOGGER = LoggerFactory.getLogger("BigCryFabricOrderToCookService");
    private static final String MANAGER_CLASS = "cn.dalsatia.ordertocook.core.OrderNpcManager";

    private static final BigCryFabricOrderToCookService INSTANCE = new BigCryFabricOrderToCookService();

    private boolean integrationChecked = false;
    private boolean orderToCookPresent = false;
    private Method spawnWalkInMethod;

    private BigCryFabricOrderToCookService() {
    }

    public static BigCryFabricOrderToCookService getInstance() {
        return INSTANCE;
    }

    /**
     * Marks itself as checked before trying, so a failed lookup is not retried until reset.
     */
    private void checkIntegration() {
        if (integrationChecked) return;
        integrationChecked = true;
        try {
            Class<?> orderNpcManagerClass = Class.forName(MANAGER_CLASS);
            spawnWalkInMethod = orderNpcManagerClass.getMethod("spawnWalkIn",
                    class_3218.class,
                    class_2338.class,
                    int.class);
            orderToCookPresent = true;
            LOGGER.info("OrderToCook integration enabled.");
        } catch (ClassNotFoundException e) {
            LOGGER.info("OrderToCook not found (class not present), integration disabled.");
        } catch (Exception e) {
            LOGGER.warn("Failed to check OrderToCook integration: " + e.getMessage());
        }
    }

    public void tick(class_3222 player, CryData data) {
        if (!CryLogic.isOrderToCookIntegrationEnabled()) {
            return;
        }
        if (!integrationChecked) {
            checkIntegration();
        }
    }

    public void onEmotionConsumed(class_3222 player, CryData data, int consumed) {
        if (!CryLogic.isOrderToCookIntegrationEnabled()) {
            return;
        }
        // Only positive amounts count, and passive cries, a missing method or a threshold of 0 or
        // less leave the counter untouched.
        if (consumed <= 0) {
            return;
        }
        if (!orderToCookPresent || spawnWalkInMethod == null) {
            return;
        }
        if (!data.isCrying() || data.isPassiveCry()) {
            return;
        }

        int threshold = CryLogic.getOrderToCookEmotionCostThreshold();
        if (threshold <= 0) {
            return;
        }

        int accumulated = data.getOrderToCookAccumulatedEmotion() + consumed;
        data.setOrderToCookAccumulatedEmotion(accumulated);

        // Any excess is discarded. With a threshold of 100, a count of 90 plus 15 reaches 105, the
        // counter resets to 0, and the extra 5 is lost.
        if (accumulated >= threshold) {
            data.setOrderToCookAccumulatedEmotion(0);
            tryTriggerNewNpc(player);
        }
    }

    private void tryTriggerNewNpc(class_3222 player) {
        try {
            Object world = player.method_51469();
            Object pos = player.method_24515();
            // The target is a static method, so the receiver is null. A result of false is not
            // logged, and any thrown exception is only logged.
            Object result = spawnWalkInMethod.invoke(null, world, pos, 0);
            if (result instanceof Boolean bool && bool) {
                LOGGER.info("OrderToCook: Refreshed customer near player " + player.method_5477().getString());
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to trigger OrderToCook newnpc: " + e.getMessage());
        }
    }

    public void reset() {
        integrationChecked = false;
        orderToCookPresent = false;
        spawnWalkInMethod = null;
    }
}
