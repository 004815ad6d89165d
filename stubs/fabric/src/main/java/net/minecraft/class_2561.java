// Stand-in for Minecraft's Text (class_2561): translatable and literal texts.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    static class_5250 method_43469(String key, Object... args) { return new class_5250(key, null, args); }
    static class_5250 method_43471(String key) { return new class_5250(key, null, new Object[0]); }
    static class_5250 method_43470(String literal) { return new class_5250(null, literal, new Object[0]); }
    class_5250 method_27661();
}
