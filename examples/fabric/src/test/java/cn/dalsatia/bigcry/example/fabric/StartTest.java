/*
 * Starts the Fabric example host with one op player and checks the start-up log for the mod's
 * loader entry, content, payloads, key binding, renderer, command and creative tab entries. It
 * also checks Steve's state after 200 ticks.
 */
package cn.dalsatia.bigcry.example.fabric;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void modRegistersItsContentAndTab() throws Exception {
        Host h = Host.run("join Steve op", "tab", "tick 200", "state Steve");
        assertTrue(h.has("[loader] mod big_cry 1.0.0"), h.out);
        assertTrue(h.has("[content] effects big_cry:vulnerable, big_cry:guilt; items ordertocook:chef_coin_1, big_cry:tear_drop, big_cry:sadness_potion, big_cry:splash_sadness_potion, big_cry:vulnerable_icon; entity types ordertocook:customer, big_cry:splash_sadness_potion"), h.out);
        assertTrue(h.has("[content] payloads c2s [big_cry:crying_toggle] s2c [big_cry:player_crying]"), h.out);
        // The key binding defaults to C in the Big Cry category.
        assertTrue(h.has("[content] key key.big_cry.cry \"Cry\" = C in \"Big Cry\""), h.out);
        assertTrue(h.has("[content] renderer big_cry:splash_sadness_potion -> class_953"), h.out);
        assertTrue(h.has("[content] command /bigcry"), h.out);
        assertTrue(h.has("[tab] minecraft:food_and_drinks: big_cry:tear_drop \"Tear Drop\", big_cry:sadness_potion \"Sadness Potion\", big_cry:splash_sadness_potion \"Splash Sadness Potion\""), h.out);
        // After 200 idle ticks emotion has risen to 1 with nothing else changed.
        assertTrue(h.has("[state] Steve emotion=1 hidden=0 crying=false passive=false phase=IDLE level=NONE health=20.0 food=20"), h.out);
    }
}
