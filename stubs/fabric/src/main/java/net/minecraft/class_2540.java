// Stand-in for Minecraft's PacketByteBuf (class_2540): a netty buffer with Minecraft's extra reads and writes.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 extends WrappedByteBuf {
    public class_2540(ByteBuf parent) { super(parent); }
    public UUID method_10790() { return new UUID(readLong(), readLong()); }
    public class_2540 method_10797(UUID id) { writeLong(id.getMostSignificantBits()); writeLong(id.getLeastSignificantBits()); return this; }
    /**
     * Unlike Minecraft, which rejects strings over 32767 characters, this reader checks no length.
     */
    public String method_19772() { byte[] b = new byte[class_9135.field_48550.decode(this)]; readBytes(b); return new String(b, StandardCharsets.UTF_8); }
    public class_2540 method_10814(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); class_9135.field_48550.encode(this, b.length); writeBytes(b); return this; }
}
