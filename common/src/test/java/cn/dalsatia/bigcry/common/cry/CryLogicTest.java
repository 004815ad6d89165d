/*
 * Runs the cry rules on a bare CryData against the default config. The tests cover emotion
 * overflowing into hidden emotion, start and phase timing of active and passive cries, and hidden
 * emotion recovering after a cry. They also cover the rain-stop charge counter, the health
 * regeneration gate, and the effect getters going neutral once effects are switched off.
 */
package cn.dalsatia.bigcry.common.cry;

import static org.junit.jupiter.api.Assertions.*;

import cn.dalsatia.bigcry.BigCryMod;
import cn.dalsatia.bigcry.common.config.BigCryConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CryLogicTest {
    @TempDir
    Path dir;
    /**
     * JUnit builds a new test instance for each method, so each test starts from an untouched
     * CryData.
     */
    CryData data = new CryData();

    /**
     * BigCryConfig keeps its values in static state; init runs before every test so each one
     * starts from the default config in the temp dir, not from a file such as the effects-off one
     * loaded by another test.
     */
    @BeforeEach
    void freshDefaultConfig() {
        BigCryMod.init(dir);
    }

    @Test
    void emotionOverflowSetAndConsume() {
        // From 90, adding 15 fills emotion to 100 and moves the 5 above the cap into hidden
        // emotion; adding 30 more brings hidden emotion only to 20, not 35.
        data.setEmotion(90);
        CryLogic.addEmotion(data, 15);
        assertEquals(100, data.getEmotion());
        assertEquals(5, data.getHiddenEmotion());
        CryLogic.addEmotion(data, 30);
        assertEquals(20, data.getHiddenEmotion());

        // A direct set of 112 keeps 100 and puts the 12 extra into hidden emotion, replacing the
        // 20 held before rather than adding to it.
        CryLogic.setEmotionDirectly(data, 112);
        assertEquals(100, data.getEmotion());
        assertEquals(12, data.getHiddenEmotion());

        // Consuming returns the amount taken, and the same 30 shows up as tear progress.
        assertEquals(30, CryLogic.consumeEmotion(data, 30));
        assertEquals(70, data.getEmotion());
        assertEquals(30, data.getTearProgress());
    }

    @Test
    void activeAndPassiveCry() {
        // 4 is just below the lowest emotion that can start an active cry; 5 starts one at sobbing
        // level.
        data.setEmotion(4);
        assertFalse(CryLogic.startActiveCry(data));
        assertFalse(data.isCrying());
        data.setEmotion(5);
        assertTrue(CryLogic.startActiveCry(data));
        assertEquals(CryPhase.PRE_CRY, data.getCryPhase());
        assertEquals(CryLevel.SOBBING, data.getCryLevel());
        // Ticks 1 to 19 stay in pre-cry; the 20th tick is the one that switches to crying.
        for (int i = 1; i < 20; i++) {
            assertFalse(CryLogic.tickCry(data).phaseChanged());
        }
        assertEquals(CryPhase.PRE_CRY, data.getCryPhase());
        assertTrue(CryLogic.tickCry(data).phaseChanged());
        assertEquals(CryPhase.CRYING, data.getCryPhase());
        StringBuilder consumeTicks = new StringBuilder();
        // Once crying, emotion is due every 20 ticks, so 45 ticks give hits at 20 and 40 only.
        for (int i = 1; i <= 45; i++) {
            if (CryLogic.tickCry(data).shouldConsumeEmotion()) {
                consumeTicks.append(i).append(' ');
            }
        }
        assertEquals("20 40 ", consumeTicks.toString());
        CryLogic.stopCry(data, 500);
        assertFalse(data.isCrying());
        assertEquals(CryPhase.IDLE, data.getCryPhase());
        assertEquals(CryLevel.NONE, data.getCryLevel());
        assertEquals(500, data.getLastCryStopGameTime());

        // A passive cry from emotion 10 raises emotion to the configured passive value of 50,
        // skips pre-cry and takes the wailing level that 50 maps to; while it runs, no active cry
        // may start.
        data.setEmotion(10);
        CryLogic.startPassiveCry(data);
        assertTrue(data.isCrying() && data.isPassiveCry());
        assertEquals(50, data.getEmotion());
        assertEquals(CryPhase.CRYING, data.getCryPhase());
        assertEquals(CryLevel.WAILING, data.getCryLevel());
        assertFalse(CryLogic.canStartActiveCry(data));
    }

    @Test
    void hiddenEmotionRecovery() {
        // Timeline after the stop at 1000: nothing at 60 ticks, 5 points move from hidden to
        // emotion at 80, nothing 10 ticks later, another 5 at 20 ticks, then nothing at 1120 with
        // hidden emotion left at 10.
        data.setEmotion(70);
        data.setHiddenEmotion(20);
        data.setLastCryStopGameTime(1000);
        assertFalse(CryLogic.tryRecoverHiddenEmotion(data, 1060));
        assertTrue(CryLogic.tryRecoverHiddenEmotion(data, 1080));
        assertEquals(75, data.getEmotion());
        assertEquals(15, data.getHiddenEmotion());
        assertFalse(CryLogic.tryRecoverHiddenEmotion(data, 1090));
        assertTrue(CryLogic.tryRecoverHiddenEmotion(data, 1100));
        assertEquals(80, data.getEmotion());
        assertFalse(CryLogic.tryRecoverHiddenEmotion(data, 1120));
        assertEquals(10, data.getHiddenEmotion());
    }

    @Test
    void rainStopChargeReachesHundred() {
        data.setEmotion(100);
        data.setCryLevel(CryLevel.HEAVEN_MOVED);
        // Charging starts from full emotion at heaven-moved level. The first tick already reports
        // 2 and each later tick one more; the call that reports 100 ends the charge, and after
        // that -1 means not charging.
        CryLogic.tryStartRainStopCharge(data);
        assertTrue(CryLogic.isRainStopCharging(data));
        assertEquals(2, CryLogic.tickRainStopCharge(data));
        for (int ticks = 3; ticks < 100; ticks++) {
            assertEquals(ticks, CryLogic.tickRainStopCharge(data));
        }
        assertEquals(100, CryLogic.tickRainStopCharge(data));
        assertFalse(CryLogic.isRainStopCharging(data));
        assertEquals(-1, CryLogic.tickRainStopCharge(data));
    }

    @Test
    void healthRegenConditions() {
        data.setEmotion(85);
        // At 85 emotion the active cry is still in pre-cry, and that alone blocks regeneration.
        CryLogic.startActiveCry(data);
        assertFalse(CryLogic.canTriggerHealthRegen(data, 5, 20, false));
        data.setCryPhase(CryPhase.CRYING);
        // With max health 20, health 7.9 passes and 8 fails, so the cutoff lies between them; a
        // true last argument, health equal to max, a passive cry or level NONE each block
        // regeneration too.
        assertTrue(CryLogic.canTriggerHealthRegen(data, 7.9F, 20, false));
        assertFalse(CryLogic.canTriggerHealthRegen(data, 8, 20, false));
        assertFalse(CryLogic.canTriggerHealthRegen(data, 5, 20, true));
        assertFalse(CryLogic.canTriggerHealthRegen(data, 5, 5, false));
        data.setPassiveCry(true);
        assertFalse(CryLogic.canTriggerHealthRegen(data, 5, 20, false));
        data.setPassiveCry(false);
        data.setCryLevel(CryLevel.NONE);
        assertFalse(CryLogic.canTriggerHealthRegen(data, 0.5F, 20, false));
    }

    @Test
    void effectsDisabledTurnsEffectGettersOff() throws Exception {
        Path file = dir.resolve("off.properties");
        // The file sets only effects_enabled, so every other key takes its default.
        Files.writeString(file, "effects_enabled=false\n");
        BigCryConfig.load(file);
        // Each getter gives a neutral value while effects are off: no rescue, 0 passive emotion, a
        // 1.0 multiplier, no ignore range, no regen and a tear threshold of Integer.MAX_VALUE.
        assertFalse(CryLogic.canUsePassiveCryRescue());
        assertEquals(0, CryLogic.getPassiveCryEmotion());
        assertEquals(1.0F, CryLogic.getVulnerableDamageMultiplier());
        assertEquals(0, CryLogic.getHostileIgnoreRange(CryLevel.BREAKDOWN));
        assertEquals(0.0F, CryLogic.getHealthRegenAmount(CryLevel.BREAKDOWN));
        assertEquals(Integer.MAX_VALUE, CryLogic.getTearDropThreshold());
        data.setEmotion(100);
        data.setCryLevel(CryLevel.HEAVEN_MOVED);
        assertFalse(CryLogic.canTriggerRainStop(data));
        data.setEmotion(10);
        // With the passive emotion at 0, the passive cry leaves emotion at 10.
        CryLogic.startPassiveCry(data);
        assertEquals(10, data.getEmotion());
    }
}
