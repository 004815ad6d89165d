// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each play payload id, used to turn payloads into bytes and back.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B extends ByteBuf> {
    <T extends class_8710> PayloadTypeRegistry<B> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    static PayloadTypeRegistry<class_9129> playC2S() { return Impl.C2S; }
    static PayloadTypeRegistry<class_9129> playS2C() { return Impl.S2C; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    final class Impl implements PayloadTypeRegistry<class_9129> {
        public static final Impl C2S = new Impl(), S2C = new Impl();
        public final Map<class_2960, class_9139> codecs = new HashMap<>();

        // A repeated id overwrites the earlier codec here, whereas Fabric's registry throws
        // IllegalArgumentException for an id already registered.
        public <T extends class_8710> PayloadTypeRegistry<class_9129> register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) { codecs.put(id.comp_2242(), codec); return this; }
        // encode and decode are helpers found only in this stub, not in Fabric.
        public byte[] encode(class_8710 payload) {
            class_2960 id = payload.method_56479().comp_2242();
            if (!codecs.containsKey(id)) throw new IllegalArgumentException("Payload type not registered: " + id);
            class_9129 buf = new class_9129(Unpooled.buffer());
            buf.method_10814(id.toString());
            codecs.get(id).encode(buf, payload);
            return ByteBufUtil.getBytes(buf);
        }
        public class_8710 decode(byte[] bytes) {
            class_9129 buf = new class_9129(Unpooled.wrappedBuffer(bytes));
            class_2960 id = class_2960.method_60654(buf.method_19772());
            class_8710 payload = (class_8710) codecs.get(id).decode(buf);
            if (buf.isReadable()) throw new IllegalStateException("Extra bytes after payload " + id);
            return payload;
        }
    }
}
