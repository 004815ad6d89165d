// Stand-in for Minecraft's Random (class_5819): a seeded random source.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    int method_43048(int bound);
    long method_43055();
    double method_43058();
    float method_43057();
    double method_43059();

    static class_5819 method_43049(long seed) {
        Random r = new Random(seed);
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public long method_43055() { return r.nextLong(); }
            public double method_43058() { return r.nextDouble(); }
            public float method_43057() { return r.nextFloat(); }
            public double method_43059() { return r.nextGaussian(); }
        };
    }
}
