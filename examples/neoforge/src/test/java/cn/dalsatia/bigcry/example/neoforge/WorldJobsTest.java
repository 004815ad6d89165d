/*
 * Runs scripted sessions of the host game through Host.run and checks its text output for what a
 * crying player does to the world. It covers hostile mobs losing or never gaining a target, guilt
 * from a throw, crop growth in range, faster baby growth and animals drawn in, tear drop items,
 * rain stopped once per cooldown, and millstone turning, energy and customers. Each test sets
 * emotion with /bigcry setemo before pressing the cry key. Several add a second run at another
 * level, with defaults, or with no cry, and compare the outcome.
 */
package cn.dalsatia.bigcry.example.neoforge;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** what a crying player does to mobs, crops, animals, drops, weather and integrations. */
class WorldJobsTest {
    @Test
    void hostilesDropACryingPlayerAndGuiltBlocksTargets() {
        Host h = Host.run("join Steve op", "spawn zombie 3 0 0", "tick 10", "say Steve /bigcry setemo Steve 60", "key cry", "tick 25",
                "spawn zombie 5 0 0", "tick 20", "world");
        // Before any cry, the first zombie, spawned 3 blocks away, must lock onto Steve within 10
        // ticks.
        h.after("tick 10").has("zombie#3 targets Steve");
        // Within 25 ticks of crying at emotion 60, it must give that target up.
        h.after("tick 25").has("zombie#3 drops its target Steve");
        // A zombie spawned while the cry goes on has its change-target event cancelled, so it
        // never gets a target at all.
        h.after("tick 20").has("zombie#4 -> Steve: change-target event cancelled").lacks("zombie#4 targets");
        // A second run has no cry: the throw at the zombie's spot alone must give it guilt for
        // 1200 ticks, and guilt alone blocks its targeting of Steve.
        Host guilt = Host.run("join Steve op", "spawn zombie 2 0 0", "throw Steve 2 0 0", "tick 40", "world");
        guilt.has("zombie#3 gets effect big_cry:guilt (1200 ticks", "zombie#3 -> Steve: change-target event cancelled").lacks("zombie#3 targets");
    }

    @Test
    void cropsGrowNearAWrongedCry() {
        // Emotion 30 is the level this test uses for a wronged cry, and the wronged growth chance
        // is set to 100 percent so growth near the cry does not rest on chance.
        Host h = Host.run("join Steve op", "spawn wheat 2 0 0", "spawn wheat 9 0 0", "config crop_growth_chance_percent.wronged=100", "tick 100",
                "say Steve /bigcry setemo Steve 30", "key cry", "tick 200", "world");
        // The wheat 2 blocks away must grow, with three happy_villager particles, while the one 9
        // blocks away never reaches age 2, so the reach lies between 2 and 9 blocks.
        h.has("block (2,64,0) is now minecraft:wheat[age=0]", "happy_villager=3").lacks("block (9,64,0) is now minecraft:wheat[age=2");
        // After 300 ticks in all, the near wheat is fully grown at age 7 and the far one is still
        // at age 0.
        h.last("world").has("block (2,64,0) minecraft:wheat[age=7]", "block (9,64,0) minecraft:wheat[age=0]");
    }

    @Test
    void babiesComeAndGrowFaster() {
        Host h = Host.run("join Steve op", "spawn baby_cow 5 0 0", "say Steve /bigcry setemo Steve 60", "key cry", "tick 200", "world");
        Host w = h.last("world");
        // A baby starts 24000 ticks from adulthood, and 200 ticks of normal ageing would leave
        // 23800. Requiring less than 24000 - 200 - 2000 = 21800 demands at least 2000 extra ticks
        // of growth from the cry.
        assertTrue(w.number("age -(\\d+)") < 24000 - 200 - 2000, w.out);
        // The regex reads the single digit of the cow's x before the decimal point, so the cow
        // spawned at 5 must end below x 3, closer to Steve.
        assertTrue(w.number("cow#3 at \\((\\d)\\.") < 3, w.out);
    }

    @Test
    void rareAnimalsAreLedToAWailingCry() {
        Host h = Host.run("join Steve op", "spawn panda 6 0 0", "spawn fox -6 0 0", "spawn wolf 0 0 6", "spawn parrot 0 0 -6", "spawn rabbit 4 0 4",
                "say Steve /bigcry setemo Steve 60", "key cry", "tick 100", "world");
        h.has("advancement big_cry:first_rare", "advancement big_cry:disney_princess", "heart=");
        h.last("world").has("panda#3 at (1.5,", "fox#4 at (-0.5,");
        // At emotion 20 the same panda neither earns first_rare nor leaves its spawn at x 6.5, so
        // leading needs the higher level used in the first run.
        Host sobbing = Host.run("join Steve op", "spawn panda 6 0 0", "say Steve /bigcry setemo Steve 20", "key cry", "tick 100", "world");
        sobbing.lacks("first_rare").last("world").has("panda#3 at (6.5,");
    }

    @Test
    void tearDropsAndTear50() {
        Host h = Host.run("join Steve op", "config tear_drop_threshold=1", "tick 100", "say Steve /bigcry setemo Steve 100", "key cry", "tick 260");
        h.has("spawned item 1 big_cry:tear_drop at", "picks up 1 big_cry:tear_drop", "advancement big_cry:tear_50");
        Host defaults = Host.run("join Steve op", "say Steve /bigcry setemo Steve 100", "key cry", "tick 200");
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences. With default settings, at most one tear drop may spawn in 200
        // ticks.
        assertTrue(defaults.out.split("spawned item 1 big_cry:tear_drop", -1).length - 1 <= 1, defaults.out);
    }

    @Test
    void heavenMovedCryStopsTheRainOncePerCooldown() {
        // The rain is turned on again after the sneak key press and one tick, and the same cry
        // setup is repeated straight away to test the cooldown.
        Host h = Host.run("join Steve op", "rain on", "say Steve /bigcry setemo Steve 100", "key cry", "tick 2", "key sneak", "tick",
                "rain on", "say Steve /bigcry setemo Steve 100", "key cry", "tick 2");
        h.after("tick 2").has("weather: rain stops, clear for 24000 ticks", "spawned lightning_bolt", "caused by Steve",
                "[Steve action bar] Your crying stopped the rain!", "advancement big_cry:rain_stopped_by_crying",
                "flash=1", "entity.lightning_bolt.impact (weather", "block.bell.resonate (players");
        // The lightning bolt must hurt nobody: no lightningBolt damage appears anywhere in the
        // run.
        h.lacks("damage (lightningBolt)");
        // The last tick 2 follows the second cry, which falls inside the cooldown and so must
        // neither stop the rain nor call lightning.
        h.last("tick 2").lacks("rain stops", "lightning");
    }

    @Test
    void millstoneEnergyAndCustomers() {
        Host h = Host.run("join Steve op", "spawn millstone 2 0 0", "spawn energy_cell 0 0 2", "spawn energy_cell 0 0 -2",
                "say Steve /bigcry setemo Steve 60", "key cry", "tick 2", "world", "tick 100", "key sneak", "tick 2", "world");
        // 13.3 is a third of the 40.0 rotSpeedTick that the millstone shows once crying stops.
        h.after("world").has("millstone rotSpeedTick=13.3", "turning=true", "energy cell stored=64 FE");
        h.after("tick 100").has("spawned customer#");
        h.last("world").has("millstone rotSpeedTick=40.0", "turning=false");
        // The first cell reported must hold 64 FE for each of 102 ticks, 6528 FE in total.
        assertTrue(h.last("world").number("stored=(\\d+)") == 64 * 102, h.out);
        Host two = Host.run("join Steve op", "join Alex", "spawn millstone 2 0 0", "say Steve /bigcry setemo Steve 60", "key cry", "tick 2", "world",
                "tick 10", "world");
        // With a second player present, progress falls from 65 here to 35 ten ticks later, 3 per
        // tick, while rotSpeedTick stays at 13.3.
        two.after("world").has("millstone rotSpeedTick=13.3 progress=65");
        two.last("world").has("millstone rotSpeedTick=13.3 progress=35");
    }
}
