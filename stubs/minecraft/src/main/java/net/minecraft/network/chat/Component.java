// Stand-in for Minecraft's net.minecraft.network.chat.Component: a chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    String getString();
    static MutableComponent translatable(String key) { return new MutableComponent(key, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, null, args); }
    static MutableComponent literal(String text) { return new MutableComponent(null, text, null); }
    static MutableComponent m_237113_(String a0) { return literal(a0); }
    static MutableComponent m_237115_(String a0) { return translatable(a0); }
    static MutableComponent m_237110_(String a0, Object... a1) { return translatable(a0, a1); }
}
