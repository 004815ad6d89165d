// Stand-in for Minecraft's BlockPos (class_2338): a block position.
package net.minecraft;

import java.util.stream.IntStream;
import java.util.stream.Stream;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) { super(x, y, z); }
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    public class_2338 method_10062() { return this; }
    public long method_10063() { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL; }
    public class_2338 method_10084() { return method_10069(0, 1, 0); }
    public static class_2338 method_49637(double x, double y, double z) { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    /**
     * Yields fresh positions, z changing fastest; Minecraft's reuses one mutable position and
     * changes x fastest.
     */
    public static Stream<class_2338> method_20437(class_2338 a, class_2338 b) {
        return IntStream.rangeClosed(Math.min(a.x, b.x), Math.max(a.x, b.x)).boxed().flatMap(x ->
            IntStream.rangeClosed(Math.min(a.y, b.y), Math.max(a.y, b.y)).boxed().flatMap(y ->
                IntStream.rangeClosed(Math.min(a.z, b.z), Math.max(a.z, b.z)).mapToObj(z -> new class_2338(x, y, z))));
    }
}
