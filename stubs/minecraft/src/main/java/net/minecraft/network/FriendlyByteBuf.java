// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: game data types over a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.util.UUID;

/**
 * Wraps the buffer without extending ByteBuf, unlike Minecraft's, so only the readers and writers
 * defined here exist.
 */
public class FriendlyByteBuf {
    protected final ByteBuf source;
    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public ByteBuf unwrap() { return source; }
    public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }
    public FriendlyByteBuf writeUUID(UUID id) { source.writeLong(id.getMostSignificantBits()); source.writeLong(id.getLeastSignificantBits()); return this; }
    public int readVarInt() {
        int value = 0, shift = 0; byte b;
        do { b = source.readByte(); value |= (b & 0x7F) << shift; shift += 7; if (shift > 35) throw new RuntimeException("VarInt too big"); } while ((b & 0x80) != 0);
        return value;
    }
    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { source.writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        source.writeByte(v); return this;
    }
    public boolean readBoolean() { return source.readBoolean(); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }
    public FriendlyByteBuf writeBoolean(boolean b) { source.writeBoolean(b); return this; }
    public <T extends Enum<T>> T m_130066_(Class<T> a0) { return readEnum(a0); }
    public UUID m_130259_() { return readUUID(); }
    public int m_130242_() { return readVarInt(); }
    public FriendlyByteBuf m_130068_(Enum<?> a0) { return writeEnum(a0); }
    public FriendlyByteBuf m_130077_(UUID a0) { return writeUUID(a0); }
    public FriendlyByteBuf m_130130_(int a0) { return writeVarInt(a0); }
}
