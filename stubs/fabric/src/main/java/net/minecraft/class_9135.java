// Stand-in for Minecraft's PacketCodecs (class_9135): boolean and var-int codecs.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public interface class_9135 {
    class_9139<ByteBuf, Boolean> field_48547 = new class_9139<>() {
        public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }
        public void encode(ByteBuf buf, Boolean v) { buf.writeBoolean(v); }
    };
    class_9139<ByteBuf, Integer> field_48550 = new class_9139<>() {
        public Integer decode(ByteBuf buf) {
            int v = 0, shift = 0;
            byte b;
            // No limit on bytes read; Minecraft's var-int reader throws after five.
            do { b = buf.readByte(); v |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
            return v;
        }
        public void encode(ByteBuf buf, Integer v) {
            int i = v;
            while ((i & ~0x7F) != 0) { buf.writeByte(i & 0x7F | 0x80); i >>>= 7; }
            buf.writeByte(i);
        }
    };
}
