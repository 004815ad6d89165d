/*
 * Client-to-server packet carrying one boolean, the requested crying state, written and read as a
 * single boolean. handle queues CryingStateService.handleToggleRequest for the sender on the main
 * thread.
 */
package cn.dalsatia.bigcry.forge.network;

import cn.dalsatia.bigcry.forge.player.CryingStateService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SCryingTogglePacket(boolean requestCrying) {
    public static void encode(C2SCryingTogglePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.requestCrying);
    }

    public static C2SCryingTogglePacket decode(FriendlyByteBuf buf) {
        return new C2SCryingTogglePacket(buf.readBoolean());
    }

    public static void handle(C2SCryingTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer sender = context.getSender();
        // With no sending player nothing is queued, yet the packet is still marked handled below.
        if (sender != null) {
            context.enqueueWork(() -> CryingStateService.handleToggleRequest(sender, msg.requestCrying()));
        }
        context.setPacketHandled(true);
    }
}
