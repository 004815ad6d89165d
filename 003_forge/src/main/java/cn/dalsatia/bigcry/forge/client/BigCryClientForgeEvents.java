/*
 * Drives the local client's crying behaviour each tick and swaps the player rendering for crying
 * players. On the START phase it prunes the tracker against the level's current players, and while
 * the local player cries it forces the third-person camera and clears input and several key
 * states. On the other phase it turns cry key clicks and Shift presses into toggle packets and
 * emits tear particles. Static flags carry state between ticks, and logging out restores the
 * camera and clears the tracker.
 */
package cn.dalsatia.bigcry.forge.client;

import cn.dalsatia.bigcry.forge.client.render.BigCryPlayerCryRendererAccess;
import cn.dalsatia.bigcry.forge.network.BigCryNetwork;
import cn.dalsatia.bigcry.forge.network.C2SCryingTogglePacket;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "big_cry", value = Dist.CLIENT)
public final class BigCryClientForgeEvents {
    /**
     * Previous tick's shiftDown value, so that only a false-to-true change sends a stop packet.
     */
    private static boolean lastShiftDown;
    /**
     * Crying state seen on the last START tick, used to detect when crying begins and ends for the
     * camera switch.
     */
    private static boolean wasLocalPlayerCrying;
    /**
     * Camera type saved when crying begins; it is null when nothing is saved.
     */
    private static CameraType previousCameraType;

    private BigCryClientForgeEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no local player, any forced camera is restored and both flags reset, so a later
        // session starts from not-crying.
        if (player == null) {
            if (wasLocalPlayerCrying) {
                restoreCameraType(mc);
            }
            lastShiftDown = false;
            wasLocalPlayerCrying = false;
            return;
        }

        int id = player.m_19879_();
        boolean isCrying = BigCryClientCryingTracker.isCrying(id);
        long gameTime = mc.f_91073_ == null ? 0L : mc.f_91073_.m_46467_();
        if (event.phase == TickEvent.Phase.START) {
            ClientLevel level = mc.f_91073_;
            if (level != null) {
                HashMap<Integer, UUID> activePlayers = new HashMap<>(level.m_6907_().size());
                for (AbstractClientPlayer trackedPlayer : level.m_6907_()) {
                    activePlayers.put(trackedPlayer.m_19879_(), trackedPlayer.m_20148_());
                }
                BigCryClientCryingTracker.pruneTo(activePlayers);
                // Re-read after pruning, since pruneTo may have removed the local player's entry.
                isCrying = BigCryClientCryingTracker.isCrying(id);
            }
            // Input is cleared on every START tick while crying, whereas the camera switches only
            // on the transition from not crying.
            if (isCrying) {
                if (!wasLocalPlayerCrying) {
                    switchToThirdPerson(mc);
                }
                lockMovementKeys(mc);
                lockActionKeys(mc);
                lockInput(player.f_108618_);
            } else if (wasLocalPlayerCrying) {
                restoreCameraType(mc);
            }
            wasLocalPlayerCrying = isCrying;
            return;
        }

        // Drain key clicks (press to start)
        while (BigCryKeyMappings.CRY.m_90859_()) {
            // Clicks are always drained but send a start packet only when not crying. Because
            // isCrying is not updated inside the loop, several queued clicks send one packet each.
            if (!isCrying) {
                BigCryNetwork.CHANNEL.sendToServer(new C2SCryingTogglePacket(true));
            }
        }

        // Sneak to stop crying (press Shift to exit)
        boolean shiftDown = player.f_108618_ != null && player.f_108618_.f_108573_;
        // Only the press edge counts. lastShiftDown is updated even when not crying, so Shift
        // already held when crying begins stops nothing until it is released and pressed again.
        if (isCrying && shiftDown && !lastShiftDown) {
            BigCryNetwork.CHANNEL.sendToServer(new C2SCryingTogglePacket(false));
        }
        lastShiftDown = shiftDown;

        // Particles
        if (mc.f_91073_ != null && (gameTime & 1L) == 0L) {
            for (AbstractClientPlayer p : mc.f_91073_.m_6907_()) {
                if (BigCryClientCryingTracker.isCrying(p.m_19879_())) {
                    BigCryCryingParticles.spawn(mc, p, gameTime);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (!BigCryClientCryingTracker.isCrying(player.m_19879_())) {
            return;
        }
        // Cancelling stops the normal player render, so the crying renderer below draws the player
        // instead.
        event.setCanceled(true);

        float partial = event.getPartialTick();
        float yaw = Mth.m_14179_(partial, player.f_19859_, player.m_146908_());

        PoseStack poseStack = event.getPoseStack();
        BigCryPlayerCryRendererAccess.get().m_7392_(player, yaw, partial, poseStack, event.getMultiBufferSource(), event.getPackedLight());
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        restoreCameraType(Minecraft.m_91087_());
        BigCryClientCryingTracker.clear();
        lastShiftDown = false;
        wasLocalPlayerCrying = false;
    }

    private static void switchToThirdPerson(Minecraft mc) {
        // The original camera is captured only once, so repeated calls while already in third
        // person don't overwrite it.
        if (previousCameraType == null) {
            previousCameraType = mc.f_91066_.m_92176_();
        }
        if (mc.f_91066_.m_92176_() != CameraType.THIRD_PERSON_BACK) {
            mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        }
    }

    private static void restoreCameraType(Minecraft mc) {
        if (previousCameraType != null && mc.f_91066_.m_92176_() != previousCameraType) {
            mc.f_91066_.m_92157_(Objects.requireNonNull(previousCameraType));
        }
        // Cleared unconditionally, so the next cry captures the camera again.
        previousCameraType = null;
    }

    /**
     * Zeroes both float fields and clears the five boolean flags of the Input; a null Input is
     * skipped.
     */
    private static void lockInput(Input input) {
        if (input == null) {
            return;
        }
        input.f_108566_ = 0.0F;
        input.f_108567_ = 0.0F;
        input.f_108568_ = false;
        input.f_108569_ = false;
        input.f_108570_ = false;
        input.f_108571_ = false;
        input.f_108572_ = false;
    }

    private static void lockMovementKeys(Minecraft mc) {
        mc.f_91066_.f_92085_.m_7249_(false);
        mc.f_91066_.f_92086_.m_7249_(false);
        mc.f_91066_.f_92087_.m_7249_(false);
        mc.f_91066_.f_92088_.m_7249_(false);
        mc.f_91066_.f_92089_.m_7249_(false);
        mc.f_91066_.f_92091_.m_7249_(false);
    }

    private static void lockActionKeys(Minecraft mc) {
        mc.f_91066_.f_92096_.m_7249_(false);
        mc.f_91066_.f_92095_.m_7249_(false);
        mc.f_91066_.f_92097_.m_7249_(false);
    }
}
