/*
 * Sets up the mod's one Forge network channel and registers its two packet types, one sent from
 * client to server and one from server to client. Each side accepts the other only when the
 * protocol string matches exactly. Registration hands out message ids in call order, so init must
 * run before anything is sent.
 */
package cn.dalsatia.bigcry.forge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class BigCryNetwork {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
        .named(new ResourceLocation("big_cry", "main"))
        .networkProtocolVersion(() -> PROTOCOL_VERSION)
        .clientAcceptedVersions(PROTOCOL_VERSION::equals)
        .serverAcceptedVersions(PROTOCOL_VERSION::equals)
        .simpleChannel();

    /**
     * Running message-id counter. The order of the calls in init fixes each packet's id, so both
     * sides must register in the same order. Calling init again would register the same classes
     * under new ids.
     */
    private static int index;

    private BigCryNetwork() {
    }

    public static void init() {
        CHANNEL.messageBuilder(C2SCryingTogglePacket.class, index++)
            .encoder(C2SCryingTogglePacket::encode)
            .decoder(C2SCryingTogglePacket::decode)
            .consumerMainThread(C2SCryingTogglePacket::handle)
            .add();
        CHANNEL.messageBuilder(S2CPlayerCryingPacket.class, index++)
            .encoder(S2CPlayerCryingPacket::encode)
            .decoder(S2CPlayerCryingPacket::decode)
            .consumerMainThread(S2CPlayerCryingPacket::handle)
            .add();
    }

    public static void sendToPlayer(PacketDistributor.PacketTarget target, Object message) {
        CHANNEL.send(target, message);
    }
}
