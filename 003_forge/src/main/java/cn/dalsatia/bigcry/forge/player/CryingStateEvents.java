/*
 * Forge event handlers that give each Player a crying-state capability, carry it over when the
 * player entity is cloned, keep tracking clients in sync, and apply its gameplay effects on the
 * server. Each server player tick advances the config reload check and the crying state through
 * CryingStateService, then holds a crying player in place. Damage events turn hits into emotion,
 * scale damage under VULNERABLE, and may turn a finishing hit into a passive cry. Targeting and
 * living-tick events make hostile mobs drop players who are crying close by, or any player when
 * the mob has GUILT.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.BigCryMod;
import cn.dalsatia.bigcry.common.config.BigCryConfig;
import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryPhase;
import cn.dalsatia.bigcry.forge.effect.BigCryEffects;
import cn.dalsatia.bigcry.forge.network.BigCryNetwork;
import cn.dalsatia.bigcry.forge.network.S2CPlayerCryingPacket;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "big_cry")
public final class CryingStateEvents {
    private CryingStateEvents() {
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // The check is on Player, not ServerPlayer, so client-side player entities get a provider
        // too, each with its own fresh CryData.
        if (event.getObject() instanceof Player) {
            event.addCapability(CryingStateProvider.ID, new CryingStateProvider());
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // The original entity's capabilities have to be revived before they can be read, otherwise
        // the lookup below finds nothing and the new player keeps only default data.
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(CryingStateProvider.CAPABILITY).ifPresent(oldState ->
            event.getEntity().getCapability(CryingStateProvider.CAPABILITY).ifPresent(newState -> {
                // After a death only the persistent part of the data carries over; other clones
                // copy the full state, so an active cry survives them.
                if (event.isWasDeath()) {
                    newState.getData().copyPersistentFrom(oldState.getData());
                } else {
                    newState.getData().copyFrom(oldState.getData());
                }
            }));
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Both sides must be server players, so tracking a mob or an item entity sends nothing.
        if (!(event.getEntity() instanceof ServerPlayer tracker)) {
            return;
        }
        if (event.getTarget() instanceof ServerPlayer tracked) {
            CryingStateService.syncTo(tracked, tracker);
        }
    }

    @SubscribeEvent
    public static void onStopTracking(PlayerEvent.StopTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer tracker)) {
            return;
        }
        if (event.getTarget() instanceof ServerPlayer tracked) {
            CryingStateService.clearTo(tracked, tracker);
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CryingStateService.sync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CryingStateService.resetForRespawn(player);
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Tracking clients get a removal packet built from the last data, so they stop showing
            // this player's crying state once the player leaves.
            player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state ->
                BigCryNetwork.sendToPlayer(PacketDistributor.TRACKING_ENTITY.with(() -> player),
                    S2CPlayerCryingPacket.removed(player, state.getData())));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase makes this run once per player per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player.m_9236_().f_46443_) {
            return;
        }
        if (event.player instanceof ServerPlayer serverPlayer) {
            // The reload check runs inside every server player's tick, so with three players
            // online it is called three times per tick; a non-null notice is the only case that
            // gets broadcast.
            var reloadNotice = BigCryMod.tickConfigReload(serverPlayer.m_284548_().m_46467_());
            if (reloadNotice != null) {
                broadcastReloadNotice(serverPlayer, reloadNotice);
            }
            // The state is ticked first, so the movement clamp below sees whether the player is
            // still crying after this tick.
            CryingStateService.tick(serverPlayer);
            event.player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
                if (!state.getData().isCrying()) {
                    return;
                }
                Vec3 vec = event.player.m_20184_();
                // Horizontal motion is cleared and a positive y is dropped while a negative y is
                // kept, so a crying player can still fall but cannot move or rise: (0.3, 0.5,
                // -0.2) becomes (0, 0, 0) and (0.3, -0.4, 0) becomes (0, -0.4, 0).
                double y = vec.f_82480_ > 0.0 ? 0.0 : vec.f_82480_;
                event.player.m_20334_(0.0, y, 0.0);
            });
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Players for whom m_7500_ or m_5833_ holds are skipped entirely: they gain no emotion,
        // take no vulnerability scaling and never trigger a passive cry.
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!CryLogic.areEffectsEnabled()) {
            return;
        }
        if (event.getAmount() > 0.0F) {
            // Emotion gain is twice the damage, truncated toward zero: 3.4 damage gives 6, while
            // 0.4 damage gives 0 and adds nothing.
            int emotionGain = (int) (event.getAmount() * 2.0F);
            if (emotionGain > 0) {
                player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state ->
                    CryLogic.addEmotion(state.getData(), emotionGain));
            }
        }
        // Emotion is added from the unscaled amount, before the VULNERABLE multiplier raises the
        // damage.
        if (event.getEntity().m_21023_(Objects.requireNonNull(BigCryEffects.VULNERABLE.get()))) {
            event.setAmount(event.getAmount() * CryLogic.getVulnerableDamageMultiplier());
        }
        // The lethal check uses the already scaled amount, so the multiplier can turn a survivable
        // hit into one that triggers a passive cry.
        if (player.m_21223_() - event.getAmount() > 0.0F) {
            return;
        }
        // Cancelling the event drops the whole hit, so the passive cry replaces a damage that
        // would have been fatal.
        if (CryingStateService.tryTriggerPassiveCry(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        if (!(mob instanceof Enemy)) {
            return;
        }
        if (event.getNewTarget() instanceof ServerPlayer player) {
            player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
                CryData data = state.getData();
                // The ignore range only applies during the CRYING phase, not while isCrying is set
                // in other phases.
                if (data.isCrying() && data.getCryPhase() == CryPhase.CRYING) {
                    int range = CryLogic.getHostileIgnoreRange(data.getCryLevel());
                    if (range <= 0) {
                        return;
                    }
                    // The mob drops the player unless m_20280_ exceeds range squared; with a range
                    // of 8 the threshold is 64.
                    if (!(mob.m_20280_(player) > (double) range * range)) {
                        event.setNewTarget(null);
                    }
                }
            });
        }
        // GUILT is checked separately from crying, so a mob with this effect can never take any
        // Player as a new target.
        if (mob.m_21023_(Objects.requireNonNull(BigCryEffects.GUILT.get())) && event.getNewTarget() instanceof Player) {
            event.setNewTarget(null);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        if (!(mob instanceof Enemy)) {
            return;
        }
        // The change-target handler cannot clear a target the mob already holds, so this per-tick
        // check also clears a Player target while GUILT lasts.
        if (mob.m_21023_(Objects.requireNonNull(BigCryEffects.GUILT.get())) && mob.m_5448_() instanceof Player) {
            mob.m_6710_(null);
        }
    }

    /**
     * 将配置重载结果通知给所有权限等级 2 及以上的玩家。
     * 有变化时附带变更摘要，否则发送未变化提示。
     */
    private static void broadcastReloadNotice(ServerPlayer sourcePlayer, BigCryConfig.ReloadNotice notice) {
        Component message = notice.changed()
            ? Component.m_237110_("message.big_cry.config_reloaded.changed", notice.summary())
            : Component.m_237115_("message.big_cry.config_reloaded.unchanged");
        message = Objects.requireNonNull(message);
        // sourcePlayer is used only to reach the server's player list; the notice goes to
        // qualifying players whoever's tick produced it.
        for (ServerPlayer player : sourcePlayer.f_8924_.m_6846_().m_11314_()) {
            if (player.m_20310_(2)) {
                player.m_5661_(message, false);
            }
        }
    }
}
