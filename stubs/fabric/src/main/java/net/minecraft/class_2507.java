// Stand-in for Minecraft's NbtIo (class_2507): writes/reads a compound to/from a file.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_2507 {
    /**
     * Writes an entry count, then each key, a type byte and its value, ending with no end tag, so
     * the file is not laid out as the NBT Minecraft writes.
     */
    public static void method_10630(class_2487 nbt, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            out.writeInt(nbt.values.size());
            for (var e : nbt.values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Integer i) { out.writeByte(3); out.writeInt(i); }
                else if (v instanceof Boolean b) { out.writeByte(1); out.writeBoolean(b); }
                else if (v instanceof Long l) { out.writeByte(4); out.writeLong(l); }
                else { out.writeByte(8); out.writeUTF((String) v); }
            }
        }
    }
    public static class_2487 method_10633(Path file) throws IOException {
        class_2487 nbt = new class_2487();
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            for (int n = in.readInt(); n > 0; n--) {
                String k = in.readUTF();
                byte t = in.readByte();
                nbt.values.put(k, t == 3 ? (Object) in.readInt() : t == 1 ? (Object) in.readBoolean() : t == 4 ? (Object) in.readLong() : in.readUTF());
            }
        }
        return nbt;
    }
}
