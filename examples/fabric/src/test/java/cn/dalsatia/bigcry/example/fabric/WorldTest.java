/*
 * Scripts sessions in the Fabric example host to check what a crying player does to the world:
 * hostile targeting, crop growth and baby animals, rare animals drawn close, tear drops, stopping
 * rain, and another mod's coins, customers and millstone. Most tests compare dumps from the world
 * action taken before, during and after a cry.
 */
package cn.dalsatia.bigcry.example.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** what a crying player does to mobs, crops, animals, drops, rain and other mods' things. */
class WorldTest {
    @Test
    void hostilesLoseTheirTargetNearACrierAndUnderGuilt() throws Exception {
        Host h = Host.run("join Steve op", "spawn zombie 3 0 0", "tick 10", "world", "say Steve /bigcry setemo Steve 60", "key cry", "tick 40", "world",
            "key sneak", "tick 20", "world", "throw Steve 3 0 0", "tick 30", "world");
        // Two dumps show the target, the one before the cry and the one after sneaking ends it.
        assertEquals(2, h.count("zombie #3 at (3.5, 64.0, 0.5) target=Steve"), h.out);
        // The newline right after the position means no target follows in the dump taken while
        // crying.
        assertTrue(h.after("tick 40").contains("[world] zombie #3 at (3.5, 64.0, 0.5)\n"), h.out);
        // Guilt reads 1170, the 1200 of a fresh splash less the 30 ticks waited.
        assertTrue(h.after("throw Steve").contains("[world] zombie #3 at (3.5, 64.0, 0.5) effects=[big_cry:guilt 1170]"), h.out);
    }

    @Test
    void cropsGrowAndBabiesComeAndGrowUp() throws Exception {
        Host h = Host.run("join Steve op", "spawn wheat 2 0 0", "spawn baby_cow 5 0 0", "say Steve /bigcry setemo Steve 30", "key cry", "tick 41", "world",
            "say Steve /bigcry setemo Steve 100", "tick 400", "world");
        assertTrue(h.has("[world] cow #3 at (5.3, 64.0, 0.5) baby age=-22761"), h.out);
        assertTrue(h.has("[block] (2, 64, 0) minecraft:wheat age 0 -> minecraft:wheat age"), h.out);
        // The cow has moved to an x between 2 and 3 and is still a baby, with an age of at most
        // four digits.
        assertTrue(h.last("[world] cow #3").matches(".*at \\(2\\.\\d, 64.0, 0.5\\) baby age=-\\d{1,4}"), h.out);
        assertTrue(h.has("server: happy_villager x3") && h.has("server: happy_villager x5"), h.out);
    }

    @Test
    void rareAnimalsComeAndFiveKindsMakeAPrincess() throws Exception {
        Host h = Host.run("join Steve op", "spawn panda 6 0 0", "spawn fox -6 0 0", "spawn wolf 0 0 6", "spawn parrot 0 0 -6", "spawn rabbit 4 0 4",
            "say Steve /bigcry setemo Steve 60", "key cry", "tick 100", "world");
        assertTrue(h.has("[advancement Steve] big_cry:first_rare") && h.has("[advancement Steve] big_cry:disney_princess"), h.out);
        // The panda and fox, spawned six blocks out, now stand within two blocks of x 0.
        assertTrue(h.has("heart x") && h.has("[world] panda #3 at (1.4, 64.0, 0.5)") && h.has("[world] fox #4 at (-0.4, 64.0, 0.5)"), h.out);
    }

    @Test
    void tearsDropAndFiftyGiveAnAdvancement() throws Exception {
        Host h = Host.run("join Steve op", "say Steve /bigcry setemo Steve 100", "key cry", "tick 420", "state Steve");
        // Three tear drops spawn in 420 ticks at emotion 100, and all three end up in the
        // inventory.
        assertEquals(3, h.count("[spawn] item big_cry:tear_drop x1"), h.out);
        assertTrue(h.has("[pickup] Steve picked up big_cry:tear_drop x1") && h.has("inventory=[big_cry:tear_drop x3]"), h.out);
        // A new run in a new game directory lowers tear_drop_threshold to 1 and leaves 100 ticks
        // for the reload before crying. With that, the same cry is expected to reach tear_50.
        h = Host.run("join Steve op", "config tear_drop_threshold=1", "tick 100", "say Steve /bigcry setemo Steve 100", "key cry", "tick 420");
        assertTrue(h.has("[advancement Steve] big_cry:tear_50"), h.out);
    }

    @Test
    void rainStopsAfterChargeThenCoolsDown() throws Exception {
        Host h = Host.run("join Steve op", "rain on", "say Steve /bigcry setemo Steve 100", "key cry", "tick 121", "world", "rain on", "say Steve /bigcry setemo Steve 100", "tick 60");
        // The rain charge shows in the action bar, rising from 5% to 95% before the rain stops.
        assertTrue(h.has("[actionbar Steve] Stopping the rain: 5% [#FF0000]") && h.has("[actionbar Steve] Stopping the rain: 95% [#FF0000]"), h.out);
        assertTrue(h.has("[weather] clear for 24000 ticks\n[spawn] lightning_bolt #4 at (0.5, 66.0, 0.5)\n[actionbar Steve] Your crying stopped the rain! [#FFFF00]\n[advancement Steve] big_cry:rain_stopped_by_crying"), h.out);
        assertTrue(h.has("bubble x32, dripping_water x16, flash x1, happy_villager x8, rain x48, splash x24") && h.has("block.bell.resonate x1, entity.experience_orb.pickup x1, entity.lightning_bolt.impact x1"), h.out);
        // Crying again after the rain is turned back on brings the cooldown message, 159 minutes
        // here.
        assertTrue(h.has("[world] time=121 rain=off") && h.has("[actionbar Steve] The sky is still moved, wait 159 min [#FF0000]"), h.out);
    }

    @Test
    void twoCoinsStopTheRainAtOnceWithoutCooldown() throws Exception {
        Host h = Host.run("join Steve op", "rain on", "spawn coin 2 0 0", "spawn coin 2 0 1", "say Steve /bigcry setemo Steve 100", "key cry", "tick 121", "world", "state Steve");
        assertTrue(h.has("[actionbar Steve] The sky pays you back for your tears [#FFFF00]\n[advancement Steve] big_cry:rain_stopped_by_crying"), h.out);
        assertTrue(h.has("lightning_bolt #6 at (2.5, 64.0, 1.0)") && h.has("rain=off") && h.has("rainStopCooldown=0"), h.out);
        // No chef_coin_1 appears after the last world echo, so both coins were used up.
        assertFalse(h.after("world").contains("chef_coin_1"), h.out);
    }

    @Test
    void orderToCookCustomersAndFasterMillstone() throws Exception {
        Host h = Host.run("join Steve op", "spawn millstone 2 0 0", "spawn energy_cell 2 0 1", "tick 10", "world", "say Steve /bigcry setemo Steve 60", "key cry",
            "tick 22", "world", "tick 100", "key sneak", "tick 2", "world", "say Steve /bigcry setemo Steve 4", "damage Steve 100", "tick 100", "world");
        // The millstone turns at 60 in one dump taken while crying and at 20 in another.
        assertTrue(h.has("millstone at (2, 64, 0) speed=60.0 progress=590 turning") && h.has("millstone at (2, 64, 0) speed=20.0 progress="), h.out);
        // The dump two ticks after sneaking still shows speed 60.
        assertTrue(h.after("key sneak").contains("speed=60.0"), h.out);
        assertEquals(1, h.count("[spawn] customer"), h.out);
        assertTrue(h.has("[spawn] energy_cell: Fabric has no energy API"), h.out);
        Host two = Host.run("join Steve op", "join Alex", "spawn millstone 2 0 0", "say Steve /bigcry setemo Steve 60", "key cry", "tick 2", "world",
            "tick 10", "world");
        // Both dumps show speed 20, with progress going from 167 to 197, which is 30 over the 10
        // ticks between them.
        assertTrue(two.has("speed=20.0 progress=197 turning") && two.has("speed=20.0 progress=167 turning"), two.out);
    }
}
