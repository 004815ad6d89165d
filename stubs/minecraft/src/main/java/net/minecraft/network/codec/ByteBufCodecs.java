// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs: codecs of basic types.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    /**
     * Typed on FriendlyByteBuf here; Minecraft's basic codecs take a plain ByteBuf.
     */
    StreamCodec<FriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        public Boolean decode(FriendlyByteBuf buf) { return buf.readBoolean(); }
        public void encode(FriendlyByteBuf buf, Boolean v) { buf.writeBoolean(v); }
    };
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(FriendlyByteBuf buf) { return buf.readVarInt(); }
        public void encode(FriendlyByteBuf buf, Integer v) { buf.writeVarInt(v); }
    };
}
