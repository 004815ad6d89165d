/*
 * Applies a server crying-state packet to the client tracker, stamped with the current level game
 * time. Packets arriving with no level loaded are dropped.
 */
package cn.dalsatia.bigcry.forge.client;

import cn.dalsatia.bigcry.forge.network.S2CPlayerCryingPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ClientPacketHandler {
    private ClientPacketHandler() {
    }

    public static void handlePlayerCrying(S2CPlayerCryingPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            return;
        }
        Entity entity = level.m_6815_(msg.entityId());
        // A packet is dropped only when the entity id resolves to a player with a different UUID.
        // An unloaded id or a non-player entity still reaches the tracker.
        if (entity instanceof Player player && !player.m_20148_().equals(msg.playerUuid())) {
            return;
        }

        BigCryClientCryingTracker.setState(
                msg.entityId(),
                msg.playerUuid(),
                msg.stateRevision(),
                msg.removed(),
                msg.emotion(),
                msg.hiddenEmotion(),
                msg.crying(),
                msg.passiveCry(),
                msg.crySequence(),
                msg.cryPhase(),
                msg.cryLevel(),
                level.m_46467_()
        );
    }
}
