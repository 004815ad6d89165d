/*
 * Checks the drinkable and splash sadness potions and the /bigcry command through scripted
 * sessions in the Fabric example host. The tests match exact log lines for advancements, item
 * results, effects, particles and chat.
 */
package cn.dalsatia.bigcry.example.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** the sadness potion, the splash potion, the /bigcry command. */
class ItemsTest {
    @Test
    void drinkingHealsAddsEmotionAndGivesTheBottleBack() throws Exception {
        // Drinking at health 10 is expected to leave health 14.0 and emotion 10, with a glass
        // bottle back in hand.
        Host h = Host.run("join Steve op", "health Steve 10", "drink Steve", "state Steve");
        assertTrue(h.has("[advancement Steve] big_cry:root") && h.has("[advancement Steve] big_cry:first_drink") && h.has("entity.generic.drink x1"), h.out);
        assertTrue(h.has("[item] Steve finished using big_cry:sadness_potion, hand: minecraft:glass_bottle x1"), h.out);
        assertTrue(h.has("emotion=10 hidden=0 crying=false passive=false phase=IDLE level=NONE health=14.0"), h.out);
    }

    @Test
    void splashSoothesBabiesGuiltsHostilesAndCountsThrows() throws Exception {
        List<String> script = new ArrayList<>(List.of("join Steve op", "spawn baby_cow 3 0 1", "spawn zombie 3 0 -1", "tick 10", "throw Steve 3 0 0", "world", "state Steve"));
        // Twenty-nine more throws make thirty in all.
        for (int i = 1; i < 30; i++) script.add("throw Steve 3 0 0");
        Host h = Host.run(script.toArray(String[]::new));
        assertTrue(h.has("[projectile] splash_sadness_potion #5 at (3.5, 64.0, 0.5) hit the ground"), h.out);
        assertTrue(h.has("[effect] Zombie + big_cry:guilt 1200") && h.has("[actionbar Steve] +10 emotion, soothed 1 babies, guilted 1 hostiles"), h.out);
        assertTrue(h.has("[world] cow #3 at (3.5, 64.0, 1.5) baby age=-19188") && h.has("[world] zombie #4 at (3.5, 64.0, -0.5) effects=[big_cry:guilt 1200]"), h.out);
        assertTrue(h.has("emotion=10 hidden=0") && h.has("hand=empty inventory=[minecraft:glass_bottle x1]"), h.out);
        assertTrue(h.has("heart x6") && h.has("dripping_water x8, falling_water x12") && h.has("entity.generic.splash x1"), h.out);
        assertTrue(h.has("[advancement Steve] big_cry:first_guilt") && h.has("[advancement Steve] big_cry:splash_10") && h.has("[advancement Steve] big_cry:guilt_30"), h.out);
        // Finds the first throw echo printed after first_guilt, which is the second throw. So
        // splash_10 must come after the second throw and cannot come from the first.
        assertTrue(h.out.indexOf("big_cry:splash_10") > h.out.indexOf("> throw Steve 3 0 0", h.out.indexOf("big_cry:first_guilt") + 1), h.out);
    }

    @Test
    void commandSetsEmotionForOpsAndSwitchesHudTip() throws Exception {
        // Steve and Alex are ops and Bob is not; 130 is above the emotion cap, and Nobody names no
        // online player.
        Host h = Host.run("join Steve op", "join Alex op", "join Bob", "say Steve /bigcry setemo Bob 80", "say Bob /bigcry setemo Bob 10",
            "say Steve /bigcry setemo Bob 130", "say Steve /bigcry setemo Nobody 5", "state Bob", "say Bob /bigcry hudtip on", "say Bob /bigcry hudtip off");
        assertTrue(h.has("[chat Steve] Set Bob's emotion to 80\n[chat Alex] [Steve: Set Bob's emotion to 80]"), h.out);
        assertTrue(h.has("[chat Bob] Unknown or incomplete command, see below for error: bigcry setemo<--[HERE] [#FF5555]"), h.out);
        // Bob's state after the 130 call shows emotion held at 100 with 20 hidden.
        assertTrue(h.has("[chat Steve] No player was found [#FF5555]") && h.has("[state] Bob emotion=100 hidden=20"), h.out);
        assertTrue(h.has("[chat Bob] HUD tips on") && h.has("[chat Bob] HUD tips off"), h.out);
        // Alex, the other op, sees exactly two chat lines, one of them the echo of the 80 setting
        // matched above.
        assertEquals(2, h.count("[chat Alex]"), h.out);
    }
}
