/*
 * Carries one boolean from client to server asking to start (true) or stop (false) crying, using
 * ID and CODEC as the pair the networking setup registers for the client-to-server direction.
 */
package cn.dalsatia.bigcry.fabric.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 客户端向服务端发送的哭泣切换请求负载
 * 
 * <p>用于客户端请求开始或停止哭泣。
 * 
 * <p>网络协议：C2S (Client to Server)
 * <p>频道：big_cry:crying_toggle
 *
 * @param requestCrying 客户端请求的哭泣状态（true=请求开始哭泣，false=请求停止哭泣）
 */
public record BigCryFabricCryingTogglePayload(boolean requestCrying) implements class_8710 {
    
    public static final class_8710.class_9154<BigCryFabricCryingTogglePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("big_cry", "crying_toggle"));

    /**
     * The wire format is only the requestCrying boolean, which is passed back into the record
     * constructor on decode.
     */
    public static final class_9139<class_9129, BigCryFabricCryingTogglePayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48547,
                    BigCryFabricCryingTogglePayload::requestCrying,
                    BigCryFabricCryingTogglePayload::new
            );

    /**
     * Returning ID lets the registry match instances of this record to the codec registered under
     * the same ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
