/*
 * Ordered emotion thresholds: each constant stores the minimum emotion for its level. fromEmotion
 * checks the thresholds from highest to lowest and returns the first one the value reaches, so
 * every int maps to exactly one level.
 */
package cn.dalsatia.bigcry.common.cry;

public enum CryLevel {
    NONE(0),
    SOBBING(5),
    WRONGED(25),
    WAILING(50),
    BREAKDOWN(80),
    HEAVEN_MOVED(100);

    private final int minEmotion;

    CryLevel(int minEmotion) {
        this.minEmotion = minEmotion;
    }

    public int getMinEmotion() {
        return minEmotion;
    }

    /**
     * The checks must run from the top down, because any value meeting a high threshold also meets
     * every lower one. Example: 49 fails 100, 80 and 50, meets 25, and yields WRONGED. NONE's
     * threshold of 0 is never tested; it is the fallback, so 4, 0 or any negative value yields
     * NONE.
     */
    public static CryLevel fromEmotion(int emotion) {
        if (emotion >= HEAVEN_MOVED.minEmotion) {
            return HEAVEN_MOVED;
        }

        if (emotion >= BREAKDOWN.minEmotion) {
            return BREAKDOWN;
        }

        if (emotion >= WAILING.minEmotion) {
            return WAILING;
        }

        if (emotion >= WRONGED.minEmotion) {
            return WRONGED;
        }

        if (emotion >= SOBBING.minEmotion) {
            return SOBBING;
        }

        return NONE;
    }
}
