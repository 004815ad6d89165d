/*
 * Runs one scripted session (an op joins, the creative tabs are listed, 200 ticks pass, the
 * player's state is printed) and checks the log for mod loading, its config file, each
 * registration on the server and client side, and what each creative tab holds.
 */
package cn.dalsatia.bigcry.example.neoforge;

import org.junit.jupiter.api.Test;

/** the mod starts from its metadata, registers its content and fills the creative tab; emotion grows with time. */
class StartupTest {
    @Test
    void registersContentAndFillsFoodTab() {
        Host h = Host.run("join Steve op", "tab", "tick 200", "state Steve");
        h.has("loading mod big_cry", "constructed cn.dalsatia.bigcry.neoforge.BigCryNeoForge", "[big_cry.properties]",
                "registered mob_effect big_cry:vulnerable", "registered mob_effect big_cry:guilt",
                "registered item big_cry:tear_drop", "registered item big_cry:sadness_potion", "registered item big_cry:splash_sadness_potion", "registered item big_cry:vulnerable_icon",
                "registered entity_type big_cry:splash_sadness_potion",
                "payload big_cry:crying_toggle client->server", "payload big_cry:player_crying server->client",
                "command /bigcry registered", "key mapping key.big_cry.cry = C in key.categories.big_cry",
                "entity renderer big_cry:splash_sadness_potion -> ThrownItemRenderer",
                "tab minecraft:food_and_drinks: [big_cry:tear_drop, big_cry:sadness_potion, big_cry:splash_sadness_potion]",
                "tab minecraft:ingredients: []");
        // With no cry key pressed, 200 ticks must leave emotion at exactly 1 and crying false; the
        // trailing comma stops values such as 10 or 12 from matching.
        h.after("state Steve").has("emotion=1,", "crying=false");
    }
}
