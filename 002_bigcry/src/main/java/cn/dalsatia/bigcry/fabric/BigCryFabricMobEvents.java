/*
 * Server-side gameplay hooks. On each world tick it polls for a config reload, advances every
 * player's crying state, and every fifth game tick makes guilt-affected hostile mobs drop a player
 * target. After a player takes real damage, it turns the damage into emotion and, under the
 * vulnerable effect, deals the damage again with a bonus. When a death is about to happen, it can
 * cancel the death by starting a passive cry.
 */
package cn.dalsatia.bigcry.fabric;

import cn.dalsatia.bigcry.BigCryMod;
import cn.dalsatia.bigcry.common.config.BigCryConfig;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.fabric.effect.BigCryFabricEffects;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricCryingService;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricPlayerStateManager;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class BigCryFabricMobEvents {
    /**
     * Holds the ids of players whose vulnerable bonus hit is being dealt, so that a re-entrant
     * afterDamage call for that player skips the bonus step.
     */
    private static final Set<UUID> VULNERABLE_REENTRY_GUARD = ConcurrentHashMap.newKeySet();

    private BigCryFabricMobEvents() {
    }

    public static void onWorldTick(class_3218 world) {
        // Returns null unless a reload notice is due; the game time is passed so the config side
        // can pace its checks.
        BigCryConfig.ReloadNotice reloadNotice = BigCryMod.tickConfigReload(world.method_8510());
        if (reloadNotice != null) {
            broadcastReloadNotice(world, reloadNotice);
        }
        for (class_3222 player : world.method_18456()) {
            BigCryFabricCryingService.tick(player);
        }
        // Target clearing runs only when the game time is a multiple of 5 (for example 100 or 105,
        // not 101), which cuts the entity scan to one tick in five.
        if ((world.method_8510() % 5L) != 0L) {
            return;
        }
        for (class_1297 entity : world.method_27909()) {
            if (!(entity instanceof class_1588 hostile)) {
                continue;
            }
            if (!hostile.method_6059(BigCryFabricEffects.GUILT) || !(hostile.method_5968() instanceof class_1657)) {
                continue;
            }
            // Clearing the target stops a guilt-affected mob from chasing a player, although it
            // may pick a new target before the next scan.
            hostile.method_5980(null);
        }
    }

    private static void broadcastReloadNotice(class_3218 world, BigCryConfig.ReloadNotice notice) {
        class_2561 message = notice.changed()
                ? class_2561.method_43469("message.big_cry.config_reloaded.changed", notice.summary())
                : class_2561.method_43471("message.big_cry.config_reloaded.unchanged");
        // The notice goes to players on the server-wide list that pass the permission check with
        // level 2, not just to players in this world.
        for (class_1657 player : world.method_8503().method_3760().method_14571()) {
            if (player.method_5687(2)) {
                player.method_7353(message, false);
            }
        }
    }

    public static void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken, boolean blocked) {
        // Blocked hits and hits that dealt no damage add no emotion and trigger no bonus damage.
        if (!(entity instanceof class_3222 player) || blocked || damageTaken <= 0.0F) {
            return;
        }
        if (!CryLogic.areEffectsEnabled()) {
            return;
        }
        // Emotion is twice the damage, truncated toward zero: 3.7 damage gives (int) 7.4 = 7,
        // while 0.4 damage gives 0 and is skipped.
        int emotionGain = (int) (damageTaken * 2.0F);
        if (emotionGain > 0) {
            CryLogic.addEmotion(BigCryFabricPlayerStateManager.get(player.method_5667()), emotionGain);
        }
        if (!player.method_6059(BigCryFabricEffects.VULNERABLE)) {
            return;
        }
        UUID playerId = player.method_5667();
        // add returns false when the id is already present, meaning this call is nested inside
        // this player's own bonus hit, so no further bonus is stacked on it.
        if (!VULNERABLE_REENTRY_GUARD.add(playerId)) {
            return;
        }
        try {
            // Only the part of the multiplier above 1 is added, clamped at zero: with a multiplier
            // of 1.5 and 4 damage taken, extra = 4 × 0.5 = 2 and the player is hit again for base
            // damage + 2; a multiplier at or below 1 adds nothing.
            float extraDamage = damageTaken * Math.max(0.0F, CryLogic.getVulnerableDamageMultiplier() - 1.0F);
            if (extraDamage > 0.0F) {
                player.method_5643(source, baseDamageTaken + extraDamage);
            }
        } finally {
            // Removed in finally, so an exception thrown from the second hit cannot leave the
            // player permanently excluded from the bonus.
            VULNERABLE_REENTRY_GUARD.remove(playerId);
        }
    }

    public static boolean allowDeath(class_1309 entity, class_1282 damageSource, float damageAmount) {
        if (!(entity instanceof class_3222 player)) {
            return true;
        }
        // Creative and spectator players always die normally; a passive cry is never tried for
        // them.
        if (player.method_7337() || player.method_7325()) {
            return true;
        }
        // The death is cancelled exactly when a passive cry starts.
        return !BigCryFabricCryingService.tryTriggerPassiveCry(player);
    }
}
