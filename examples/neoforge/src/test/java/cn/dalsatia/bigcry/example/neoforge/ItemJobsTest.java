/*
 * Drinking and throwing the sadness potions is checked through Host transcripts: healing, emotion,
 * bottles, splash effects on babies and hostiles, message variants and the splash_10 advancement.
 */
package cn.dalsatia.bigcry.example.neoforge;

import org.junit.jupiter.api.Test;

/** drinking and throwing the sadness potions. */
class ItemJobsTest {
    @Test
    void drinkHealsAddsEmotionAndGivesABottle() {
        Host h = Host.run("join Steve op", "health Steve 10", "drink Steve", "drink Steve", "tick 20", "state Steve");
        h.after("drink Steve").has("advancement big_cry:root", "advancement big_cry:first_drink", "Steve holds 1 minecraft:glass_bottle");
        // The second drink grants no further advancement and leaves two empty bottles.
        h.last("drink Steve").lacks("advancement").has("inventory [1 minecraft:glass_bottle, 1 minecraft:glass_bottle]");
        h.last("state Steve").has("health 18.0/20.0", "emotion=20,");
    }

    @Test
    void splashGrowsBabiesGuiltsHostilesAndCheersTheThrower() {
        // The splash at (1,0,0) is expected to reach both the calf at (2,0,0) and the zombie at
        // (2,0,1).
        Host h = Host.run("join Steve op", "spawn baby_cow 2 0 0", "spawn zombie 2 0 1", "throw Steve 1 0 0", "world", "tick 20", "state Steve");
        h.after("throw Steve 1 0 0").has("[Steve action bar] +10 emotion, soothed 1 babies, guilted 1 hostiles",
                "zombie#4 gets effect big_cry:guilt (1200 ticks", "advancement big_cry:first_guilt", "entity.generic.splash (players, pitch 0.80)");
        h.after("world").has("age -19200");
        h.last("state Steve").has("emotion=10,");
    }

    @Test
    void splashMessageVariantsAndSplash10() {
        // Steve throws ten times (at 10, 30, 0, then seven more at 30) and Alex once, so only
        // Steve should earn splash_10.
        Host h = Host.run("join Steve op", "join Alex", "spawn baby_cow 10 0 0", "throw Steve 10 0 0", "throw Steve 30 0 0",
                "spawn zombie -10 0 0", "spawn baby_cow -10 0 1", "throw Alex -10 0 0", "throw Steve 0 0 0",
                "throw Steve 30 0 0", "throw Steve 30 0 0", "throw Steve 30 0 0", "throw Steve 30 0 0", "throw Steve 30 0 0", "throw Steve 30 0 0", "throw Steve 30 0 0");
        h.after("throw Steve 10 0 0").has("[Steve action bar] Soothed 1 babies");
        // after matches the first throw at 30, which hits nothing and shows no action bar.
        h.after("throw Steve 30 0 0").lacks("action bar");
        h.after("throw Alex -10 0 0").has("[Alex action bar] Soothed 1 babies, guilted 1 hostiles");
        h.after("throw Steve 0 0 0").has("[Steve action bar] +10 emotion");
        h.has("advancement big_cry:splash_10: Steve").lacks("advancement big_cry:splash_10: Alex");
    }
}
