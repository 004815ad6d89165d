/*
 * Covers config reloading, the sources of emotion, active and passive crying, the camera and
 * health effects of crying, and Vulnerable's damage multiplier, each through a Host transcript.
 */
package cn.dalsatia.bigcry.example.neoforge;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** config, emotion sources, active and passive cry, what crying does to the player, Vulnerable. */
class EmotionJobsTest {
    /**
     * Host.run joins its lines with newlines, so this one string becomes three script lines: set
     * emotion 60, press cry, tick once.
     */
    private static final String CRY_AT_60 = "say Steve /bigcry setemo Steve 60\nkey cry\ntick";

    @Test
    void configReloadTellsOpsOnlyAndBadValuesKeepDefaults() {
        // The same value is written twice, so the first reload reports a change and the second
        // nothing. The bad "abc" multiplier is expected to keep the default, which turns 5 damage
        // into 6.0. Alex, without op, gets no reload message.
        Host h = Host.run("join Steve op", "join Alex", "config hostile_ignore_range.wailing=30", "tick 100",
                "config hostile_ignore_range.wailing=30", "tick 100", "config vulnerable_damage_multiplier=abc", "tick 100",
                CRY_AT_60, "key sneak", "tick", "damage Steve 5");
        h.has("[big_cry.properties]", "[Steve chat] Big Cry config reloaded, changed: hostile_ignore").lacks("[Alex chat] Big Cry config");
        h.last("tick 100").has("[Steve chat] Big Cry config reloaded, nothing changed");
        h.after("damage Steve 5").has("Steve takes 6.0 damage");
    }

    @Test
    void emotionFromTimeHungerRainDamageAndOverflow() {
        Host h = Host.run("join Steve op", "tick 200", "state Steve", "food Steve 2", "tick 100", "state Steve", "food Steve 20",
                "rain on", "tick 100", "state Steve", "rain off", "damage Steve 3", "tick 20", "state Steve",
                "say Steve /bigcry setemo Steve 110", "tick 20", "state Steve", "key cry", "tick 140", "key sneak", "tick 200", "state Steve");
        // The regex requires these emotion values to appear in this order across the transcript.
        assertTrue(h.out.matches("(?s).*emotion=1,.*emotion=2,.*emotion=4,.*emotion=10,.*emotion=100, hiddenEmotion=10.*"), h.out);
        h.has("advancement big_cry:emotion_overflow");
        h.last("state Steve").has("emotion=80, hiddenEmotion=1,", "crying=false");
    }

    @Test
    void activeCryRefusedStartedDrainedAndStopped() {
        // The first cry at emotion 0 is expected to be refused with an action-bar message.
        Host h = Host.run("join Steve op", "key cry", "tick", CRY_AT_60, "state Steve", "tick 20", "state Steve", "tick 100", "state Steve",
                "key sneak", "tick", "state Steve");
        h.after("tick").has("[Steve action bar] Not sad enough to cry");
        h.after("state Steve").has("crying=true", "cryPhase=PRE_CRY", "cryLevel=WAILING");
        h.out.lines().filter(l -> l.contains("cryPhase=CRYING")).findFirst().orElseThrow();
        assertTrue(h.out.contains("emotion=35, hiddenEmotion=0, crying=true"), h.out);
        h.last("state Steve").has("crying=false", "big_cry:vulnerable (600 ticks");
        // A second run checks levels: crying at emotion 5 is SOBBING, and crying again at 100 is
        // HEAVEN_MOVED.
        Host levels = Host.run("join Steve op", "say Steve /bigcry setemo Steve 5", "key cry", "tick", "state Steve", "tick 45",
                "say Steve /bigcry setemo Steve 100", "key cry", "tick 30", "state Steve");
        levels.after("state Steve").has("cryLevel=SOBBING");
        levels.after("tick 45").has("Steve gets effect big_cry:vulnerable");
        levels.last("state Steve").has("cryLevel=HEAVEN_MOVED");
        levels.has("advancement big_cry:crying_master");
    }

    @Test
    void passiveCrySavesOnceThenCooldown() {
        // The first lethal hit is expected to start a passive cry and leave 2.0 health; the
        // second, during the cooldown, kills.
        Host h = Host.run("join Steve op", "damage Steve 100", "tick 20", "state Steve", "damage Steve 100", "tick");
        h.has("advancement big_cry:survived_by_crying");
        h.after("state Steve").has("health 2.0/20.0", "crying=true, passiveCry=true", "cryLevel=WAILING");
        h.after("damage Steve 100").lacks("died");
        h.last("damage Steve 100").has("Steve died");
    }

    @Test
    void cryingLocksCameraAndRegeneratesHealth() {
        // Health is set to 4 and is expected to reach 6.0 after 40 ticks of crying.
        Host h = Host.run("join Steve op", CRY_AT_60, "tick", "health Steve 4", "tick 40", "state Steve", "key sneak", "tick 2", "state Steve");
        h.has("client camera: FIRST_PERSON -> THIRD_PERSON_BACK");
        h.after("state Steve").has("health 6.0/20.0", "sprinting false, using item false", "camera THIRD_PERSON_BACK, keys down []");
        h.last("state Steve").has("camera FIRST_PERSON");
    }

    @Test
    void vulnerableMultipliesDamage() {
        // The same 5 damage reads 5.0 before the cry and 6.0 while Vulnerable lasts.
        Host h = Host.run("join Steve op", "damage Steve 5", CRY_AT_60, "key sneak", "tick", "damage Steve 5");
        h.after("damage Steve 5").has("Steve takes 5.0 damage");
        h.last("tick").has("Steve gets effect big_cry:vulnerable (600 ticks");
        h.last("damage Steve 5").has("Steve takes 6.0 damage");
    }
}
