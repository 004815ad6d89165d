// Stand-in for Minecraft's net.minecraft.util.RandomSource: the game's random number source.
package net.minecraft.util;

import java.util.Random;

/**
 * Has only bounded int, long, double and float draws; Minecraft's interface also seeds and forks.
 */
public interface RandomSource {
    int nextInt(int bound);
    long nextLong();
    double nextDouble();
    float nextFloat();
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public long nextLong() { return r.nextLong(); }
            public double nextDouble() { return r.nextDouble(); }
            public float nextFloat() { return r.nextFloat(); }
        };
    }
    default double m_188500_() { return nextDouble(); }
    default float m_188501_() { return nextFloat(); }
    default int m_188503_(int a0) { return nextInt(a0); }
    default long m_188505_() { return nextLong(); }
}
