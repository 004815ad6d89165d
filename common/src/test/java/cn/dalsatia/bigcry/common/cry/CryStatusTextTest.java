/*
 * Pins the emotion thresholds of CryLevel and the translation key that CryStatusText picks: the
 * pre-cry key, a per-level key while crying, and an emotion band key while idle.
 */
package cn.dalsatia.bigcry.common.cry;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CryStatusTextTest {
    @Test
    void levelBoundaries() {
        // The values sit on both sides of each threshold: 5 is sobbing, 25 wronged, 50 wailing, 80
        // breakdown and 100 heaven moved.
        int[] emotions = {4, 5, 24, 25, 49, 50, 79, 80, 99, 100};
        CryLevel[] levels = {CryLevel.NONE, CryLevel.SOBBING, CryLevel.SOBBING, CryLevel.WRONGED, CryLevel.WRONGED,
                CryLevel.WAILING, CryLevel.WAILING, CryLevel.BREAKDOWN, CryLevel.BREAKDOWN, CryLevel.HEAVEN_MOVED};
        for (int i = 0; i < emotions.length; i++) {
            assertEquals(levels[i], CryLevel.fromEmotion(emotions[i]), "emotion " + emotions[i]);
        }
    }

    @Test
    void phaseKeys() {
        CryData data = new CryData();
        data.setEmotion(30);
        CryLogic.startActiveCry(data);
        assertEquals("gui.big_cry.status.phase.pre_cry", CryStatusText.getPhaseKey(data));
        data.setCryPhase(CryPhase.CRYING);
        for (CryLevel level : CryLevel.values()) {
            data.setCryLevel(level);
            // The key is the level name in lower case, e.g. HEAVEN_MOVED gives
            // gui.big_cry.status.level.heaven_moved, while NONE gives an empty string.
            String expected = level == CryLevel.NONE ? "" : "gui.big_cry.status.level." + level.name().toLowerCase();
            assertEquals(expected, CryStatusText.getPhaseKey(data));
        }
        CryLogic.stopCry(data, 0);
        // While idle, the key follows bands that differ from the levels: below 25 there is none,
        // 25 to 50 is mid, 51 to 99 is high and 100 is limit.
        int[] emotions = {24, 25, 50, 51, 99, 100};
        String[] bands = {"", "mid", "mid", "high", "high", "limit"};
        for (int i = 0; i < emotions.length; i++) {
            data.setEmotion(emotions[i]);
            String expected = bands[i].isEmpty() ? "" : "gui.big_cry.status.emotion." + bands[i];
            assertEquals(expected, CryStatusText.getPhaseKey(data), "emotion " + emotions[i]);
        }
    }
}
