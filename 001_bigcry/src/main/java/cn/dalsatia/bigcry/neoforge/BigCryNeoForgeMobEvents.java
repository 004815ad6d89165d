/*
 * Server-side gameplay hooks for the crying mechanic. Hostile mobs are stopped from targeting a
 * player if the mob has guilt, or if the player is in the crying phase and within range. Damage is
 * scaled under the vulnerable effect and turned into emotion, and a lethal hit may become a
 * passive cry. Each server tick reloads config, clears guilty mobs' player targets and ticks every
 * online player's crying state. Login, respawn, tracking, logout and clone events keep per-player
 * state and client sync in step.
 */
package cn.dalsatia.bigcry.neoforge;

import cn.dalsatia.bigcry.BigCryMod;
import cn.dalsatia.bigcry.common.config.BigCryConfig;
import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;
import cn.dalsatia.bigcry.neoforge.effect.BigCryNeoForgeEffects;
import cn.dalsatia.bigcry.neoforge.player.BigCryNeoForgeCryingService;
import cn.dalsatia.bigcry.neoforge.player.BigCryNeoForgePlayerStateManager;
import cn.dalsatia.bigcry.neoforge.player.NeoForgeCryingStateProvider;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class BigCryNeoForgeMobEvents {
    private BigCryNeoForgeMobEvents() {
    }

    /**
     * Only a hostile mob (a Mob that also implements Enemy) switching to a Player is considered;
     * any other target change passes through.
     */
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !(mob instanceof Enemy)) {
            return;
        }

        if (!(event.getNewAboutToBeSetTarget() instanceof Player targetPlayer)) {
            return;
        }

        // Guilt blocks any player target, so it is checked before the ServerPlayer filter.
        // Cancelling stops the new target, and setTarget(null) drops the one already held.
        if (mob.hasEffect(Objects.requireNonNull(BigCryNeoForgeEffects.GUILT))) {
            event.setCanceled(true);
            mob.setTarget(null);
            return;
        }

        if (!(targetPlayer instanceof ServerPlayer player)) {
            return;
        }

        CryData data = BigCryNeoForgePlayerStateManager.get(player.getUUID());
        // Being flagged as crying is not enough; protection needs the CRYING phase.
        if (!data.isCrying() || data.getCryPhase() != CryPhase.CRYING) {
            return;
        }

        int range = CryLogic.getHostileIgnoreRange(data.getCryLevel());
        if (range <= 0) {
            return;
        }

        // Squared distances are compared: with range 8, a mob 7.9 blocks away (62.41 ≤ 64) is
        // turned away, but one 8.1 blocks away (65.61) is not.
        if (mob.distanceToSqr(player) <= (double) range * range) {
            event.setCanceled(true);
            mob.setTarget(null);
        }
    }

    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        // The vulnerable multiplier applies to any living entity, before the player-only checks
        // below.
        if (event.getEntity().hasEffect(Objects.requireNonNull(BigCryNeoForgeEffects.VULNERABLE))) {
            event.setNewDamage(event.getNewDamage() * CryLogic.getVulnerableDamageMultiplier());
        }

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (player.isCreative() || player.isSpectator()) {
            return;
        }

        if (!CryLogic.areEffectsEnabled()) {
            return;
        }

        if (event.getNewDamage() > 0.0F) {
            // Emotion is twice the final damage, truncated: 3.4 damage gives 6, while 0.4 gives 0
            // and is skipped.
            int emotionGain = (int) (event.getNewDamage() * 2.0F);
            if (emotionGain > 0) {
                CryLogic.addEmotion(BigCryNeoForgePlayerStateManager.get(player.getUUID()), emotionGain);
            }
        }

        // Only a hit that takes health to zero or below goes on: 5 health taking 5 damage
        // qualifies, 4.9 damage does not.
        if (player.getHealth() - event.getNewDamage() > 0.0F) {
            return;
        }

        // A successful passive cry cancels the lethal hit by zeroing its damage. Emotion from this
        // hit has already been added.
        if (BigCryNeoForgeCryingService.tryTriggerPassiveCry(player)) {
            event.setNewDamage(0.0F);
        }
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer().overworld() == null) {
            return;
        }

        BigCryConfig.ReloadNotice reloadNotice = BigCryMod.tickConfigReload(
                event.getServer().overworld().getGameTime()
        );
        if (reloadNotice != null) {
            broadcastReloadNotice(event.getServer().getPlayerList().getPlayers(), reloadNotice);
        }

        // Every 5 overworld ticks, entities in all dimensions are scanned, and any guilty hostile
        // mob drops its player target.
        if (event.getServer().overworld().getGameTime() % 5L == 0L) {
            for (ServerLevel level : event.getServer().getAllLevels()) {
                for (Entity entity : level.getAllEntities()) {
                    if (entity instanceof Mob mob && mob instanceof Enemy && mob.hasEffect(Objects.requireNonNull(BigCryNeoForgeEffects.GUILT))) {
                        if (mob.getTarget() instanceof Player) {
                            mob.setTarget(null);
                        }
                    }
                }
            }
        }

        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            BigCryNeoForgeCryingService.tick(player);
            CryData data = BigCryNeoForgePlayerStateManager.get(player.getUUID());
            // A crying player who is not riding loses horizontal motion every tick but keeps
            // vertical motion, so falling still works. moveTo then re-applies the current position
            // and rotation.
            if (data.isCrying() && !player.isPassenger()) {
                player.setDeltaMovement(0.0, player.getDeltaMovement().y, 0.0);
                player.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
            }
        }
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The provider handles the login first, and only then is the client synced.
        NeoForgeCryingStateProvider.onPlayerLoggedIn(event);
        BigCryNeoForgeCryingService.sync(player);
    }

    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        BigCryNeoForgeCryingService.resetForRespawn(player);
    }

    /**
     * When one player starts seeing another, the watcher is sent the tracked player's crying
     * state; stop-tracking clears it on that watcher again.
     */
    public static void onPlayerStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer tracker) || !(event.getTarget() instanceof ServerPlayer tracked)) {
            return;
        }
        BigCryNeoForgeCryingService.syncTo(tracked, tracker);
    }

    public static void onPlayerStopTracking(PlayerEvent.StopTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer tracker) || !(event.getTarget() instanceof ServerPlayer tracked)) {
            return;
        }
        BigCryNeoForgeCryingService.clearTo(tracked, tracker);
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Before the state is dropped, every other online player clears this player's crying
        // state. Entity ids are compared so the leaving player is skipped.
        for (ServerPlayer trackingPlayer : player.server.getPlayerList().getPlayers()) {
            if (trackingPlayer.getId() != player.getId()) {
                BigCryNeoForgeCryingService.clearTo(player, trackingPlayer);
            }
        }
        NeoForgeCryingStateProvider.onPlayerLoggedOut(event);
        BigCryNeoForgeCryingService.remove(player);
    }

    public static void onPlayerClone(PlayerEvent.Clone event) {
        NeoForgeCryingStateProvider.onPlayerClone(event);
    }

    private static void broadcastReloadNotice(Iterable<ServerPlayer> players, BigCryConfig.ReloadNotice notice) {
        Component message = notice.changed()
                ? Component.translatable("message.big_cry.config_reloaded.changed", notice.summary())
                : Component.translatable("message.big_cry.config_reloaded.unchanged");
        message = Objects.requireNonNull(message);
        for (ServerPlayer player : players) {
            // Only players at permission level 2 or higher get the notice, and it is shown in
            // chat, not the action bar.
            if (player.hasPermissions(2)) {
                player.displayClientMessage(message, false);
            }
        }
    }
}
