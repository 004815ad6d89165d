// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: indexed messages, each encoded to bytes and decoded on the receiving side before its consumer runs.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    // The host's connections: which server player the client speaks for, and whether a client-bound message reaches this JVM's client.
    public interface Link {
        ServerPlayer serverPlayerOfClient();

        boolean toClient(ServerPlayer recipient, Object message, int bytes);
    }

    public static Link link;

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }

    public Map<Integer, Class<?>> messageTypes() {
        Map<Integer, Class<?>> out = new java.util.TreeMap<>();
        byIndex.forEach((i, m) -> out.put(i, m.type));
        return out;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) { return new MessageBuilder<>(this, type, index); }

    /**
     * Forge writes the message to the connection and runs the consumer later on the server thread;
     * this stub encodes, decodes and runs the consumer at once on the calling thread, taking the
     * sender from link.
     */
    public <MSG> void sendToServer(MSG message) {
        ServerPlayer sender = link.serverPlayerOfClient();
        Object decoded = transfer(message);
        deliver(decoded, new NetworkEvent.Context(sender));
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer p : target.players()) {
            FriendlyByteBuf buf = encode(message);
            int bytes = buf.unwrap().readableBytes();
            Object decoded = decode(buf);
            // Forge sends each player a packet and returns, but here the consumer runs in place,
            // and only when link.toClient accepts the message.
            if (link.toClient(p, decoded, bytes)) deliver(decoded, new NetworkEvent.Context(null));
        }
    }

    private Object transfer(Object message) { return decode(encode(message)); }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.unwrap().writeByte(m.index);
        m.encoder.accept(message, buf);
        return buf;
    }

    private Object decode(FriendlyByteBuf buf) {
        Message<?> m = byIndex.get((int) buf.unwrap().readUnsignedByte());
        Object out = m.decoder.apply(buf);
        if (buf.unwrap().readableBytes() > 0) throw new IllegalStateException("Message " + m.type.getSimpleName() + " left " + buf.unwrap().readableBytes() + " bytes unread");
        return out;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context ctx) {
        ((Message<M>) byType.get(message.getClass())).consumer.accept(message, () -> ctx);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index) {
            this.channel = channel;
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        /**
         * Forge wraps this consumer so that it runs on the main thread and marks the packet
         * handled; this stub stores it unchanged and calls it directly.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() {
            Message<M> m = new Message<>(index, type, encoder, decoder, consumer);
            if (channel.byIndex.putIfAbsent(index, m) != null) throw new IllegalStateException("Duplicate discriminator " + index);
            channel.byType.put(type, m);
        }
    }
}
