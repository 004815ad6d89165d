/*
 * Scripts player sessions in the Fabric example host and checks the printed log for config
 * reloads, emotion sources, active and passive crying, and what crying blocks. Each test hands
 * host actions to Host.run, which runs them in a fresh class loader and temporary game directory.
 * It then searches the captured output with has, count, last and after, and passes h.out as every
 * assertion's message so a failure shows the whole log.
 */
package cn.dalsatia.bigcry.example.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** config, emotion sources, active and passive cry, what a crying player can't do. */
class CryTest {
    @Test
    void configIsWrittenReloadedAndOpsAreTold() throws Exception {
        // Each config edit is followed by 100 ticks, which the assertions need for a reload notice
        // to appear. The second edit repeats the first value and the third is not a number, and
        // both are expected to report nothing changed.
        Host h = Host.run("join Steve op", "join Alex", "config hostile_ignore_range.wailing=30", "tick 100",
            "config hostile_ignore_range.wailing=30", "tick 100", "config vulnerable_damage_multiplier=abc", "tick 100");
        assertTrue(Files.readString(h.dir.resolve("config/big_cry.properties")).contains("vulnerable_duration_ticks=600"));
        assertTrue(h.has("[chat Steve] Big Cry config reloaded, changed: hostile_ignore"), h.out);
        assertEquals(2, h.count("[chat Steve] Big Cry config reloaded, nothing changed"), h.out);
        // Alex joined without op, so no chat line of any kind may reach him.
        assertFalse(h.has("[chat Alex]"), h.out);
    }

    @Test
    void emotionComesFromTimeHungerRainDamageAndOverflows() throws Exception {
        Host h = Host.run("join Steve op", "tick 200", "state Steve", "food Steve 2", "tick 100", "state Steve", "food Steve 20", "rain on", "tick 100", "state Steve",
            "rain off", "damage Steve 3", "state Steve", "say Steve /bigcry setemo Steve 110", "state Steve",
            "key cry", "tick 122", "key sneak", "tick 2", "state Steve", "tick 100", "state Steve");
        // Reduces each Steve state line, in order, to "emotion/hidden"; a line the pattern misses
        // would pass through whole and break the comparison.
        String[] emotions = h.out.lines().filter(l -> l.startsWith("[state] Steve")).map(l -> l.replaceAll(".*emotion=(\\d+) hidden=(\\d+).*", "$1/$2")).toArray(String[]::new);
        // The expected values are 1 after 200 idle ticks, 2 after hunger, 4 after rain and 10
        // after a 3-point hit. Setemo 110 then gives 100/10, crying and stopping gives 75/10, and
        // 100 more ticks give 80/6.
        assertEquals("[1/0, 2/0, 4/0, 10/0, 100/10, 75/10, 80/6]", java.util.Arrays.toString(emotions), h.out);
        assertTrue(h.has("[advancement Steve] big_cry:emotion_overflow"), h.out);
    }

    @Test
    void activeCryLevelsCostAndStops() throws Exception {
        Host h = Host.run("join Steve op", "key cry", "tick 2", "say Steve /bigcry setemo Steve 30", "key cry", "tick 2", "state Steve", "tick 20", "state Steve",
            "tick 100", "state Steve", "key sneak", "tick 2", "state Steve", "say Steve /bigcry setemo Steve 100", "key cry", "tick 22", "state Steve", "tick 420", "state Steve");
        assertTrue(h.has("[actionbar Steve] Not sad enough to cry"), h.out);
        assertTrue(h.has("crying=true passive=false phase=PRE_CRY level=WRONGED"), h.out);
        assertTrue(h.has("emotion=30 hidden=0 crying=true passive=false phase=CRYING level=WRONGED"), h.out);
        // Emotion falls from 30 to 5 across the 100 ticks after the CRYING state while at the
        // WRONGED level.
        assertTrue(h.has("emotion=5 hidden=0 crying=true passive=false phase=CRYING level=WRONGED"), h.out);
        assertTrue(h.after("key sneak").contains("[effect] Steve + big_cry:vulnerable 600"), h.out);
        assertTrue(h.has("phase=CRYING level=HEAVEN_MOVED") && h.has("[advancement Steve] big_cry:crying_master"), h.out);
        assertTrue(h.last("[state] Steve").contains("crying=false passive=false phase=IDLE level=NONE"), h.out);
        // No sneak precedes the final state, so the second vulnerable effect comes from the cry
        // that ended on its own; the first comes from the sneak stop.
        assertEquals(2, h.count("[effect] Steve + big_cry:vulnerable 600"), h.out);
    }

    @Test
    void vulnerableMultipliesDamage() throws Exception {
        Host h = Host.run("join Steve op", "say Steve /bigcry setemo Steve 30", "key cry", "tick 30", "key sneak", "tick 30", "damage Steve 5", "tick 20", "state Steve");
        // Health 14.0 means 6 was lost from 20 for a 5-point hit while vulnerable.
        assertTrue(h.last("[state] Steve").contains("health=14.0"), h.out);
    }

    @Test
    void creativeCriesTenMinutesWithoutCost() throws Exception {
        // 12025 ticks is just over the 12000 of ten minutes at 20 ticks a second, and emotion 10
        // stays untouched in creative.
        Host h = Host.run("join Steve op", "say Steve /gamemode creative", "say Steve /bigcry setemo Steve 10", "key cry", "tick 12025", "state Steve");
        assertTrue(h.has("[advancement Steve] big_cry:crying_10min"), h.out);
        assertTrue(h.last("[state] Steve").contains("emotion=10 hidden=0 crying=true"), h.out);
    }

    @Test
    void lethalHitStartsPassiveCryOnceThenKills() throws Exception {
        // The first lethal hit turns into a passive cry, and the second is expected to kill.
        Host h = Host.run("join Steve op", "damage Steve 100", "state Steve", "key sneak", "tick 20", "state Steve", "damage Steve 100", "state Steve");
        assertTrue(h.has("[advancement Steve] big_cry:survived_by_crying"), h.out);
        assertTrue(h.has("emotion=50 hidden=0 crying=true passive=true phase=CRYING level=WAILING health=2.0"), h.out);
        assertTrue(h.has("passive=true phase=CRYING level=WAILING health=2.0 food=20 effects=[] mode=survival") && h.has("fatalCooldown=35980"), h.out);
        assertTrue(h.has("[death] Steve died") && h.last("[state] Steve").contains(" dead "), h.out);
    }

    @Test
    void cryingLocksCameraKeysItemUseAndHeals() throws Exception {
        Host h = Host.run("join Steve op", "key forward", "key sprint", "tick", "state Steve", "say Steve /bigcry setemo Steve 60", "health Steve 4", "key cry", "tick 21",
            "drink Steve", "state Steve", "tick 20", "state Steve", "say Steve /bigcry setemo Steve 0", "tick 20", "state Steve");
        assertTrue(h.has("camera=first person held=[key.forward key.sprint]") && h.has("sprinting=true"), h.out);
        // Crying switches the camera to third person from behind, releases every held key and ends
        // sprinting.
        assertTrue(h.has("[camera] third person back") && h.has("camera=third person back held=[]") && h.last("[state] Steve").contains("sprinting=false"), h.out);
        assertTrue(h.has("[item] Steve stopped using big_cry:sadness_potion") && h.after("drink Steve").contains("using=false hand=big_cry:sadness_potion x1"), h.out);
        // Health rises from 4.0 to 6.0 over the 20 ticks between the two states while wailing.
        assertTrue(h.has("level=WAILING health=4.0") && h.has("level=WAILING health=6.0"), h.out);
        assertTrue(h.last("[state] client").contains("crying=false") && h.last("[state] client").contains("camera=first person"), h.out);
    }
}
