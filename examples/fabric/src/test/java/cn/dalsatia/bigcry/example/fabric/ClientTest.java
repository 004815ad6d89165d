/*
 * Drives the whole Fabric setup through Host.run with scripted actions and checks the printed
 * output. It covers bar sizes and labels on the HUD, tear particles and the switch to the animated
 * cry model. It also covers how cry state reaches another player's client and survives respawn,
 * relog and a failing save.
 */
package cn.dalsatia.bigcry.example.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** HUD, tear particles and the GeckoLib cry animation, sync to clients, persistence and respawn. */
class ClientTest {
    @Test
    void hudDrawsTheEmotionBar() throws Exception {
        // A full bar is 182 pixels wide, and the fill is rounded to the nearest pixel: 20% gives
        // 36.4, so 36, and 85% gives 154.7, so 155.
        Host h = Host.run("join Steve op", "say Steve /bigcry setemo Steve 20", "tick 20", "hud", "say Steve /bigcry setemo Steve 85", "say Steve /bigcry hudtip on",
            "tick 20", "hud", "say Steve /gamemode creative", "tick 20", "hud");
        assertTrue(h.has("[hud] fill 122,210..304,217 (182x7) #FF1E2330\n[hud] fill 122,210..158,217 (36x7) #FF63E38D\n[hud] text \"20%\" at 309,209 #63E38D\n>"), h.out);
        assertTrue(h.has("[hud] fill 122,210..277,217 (155x7) #FFFF8A5B\n[hud] text \"85%\" at 309,209 #FF8A5B\n[hud] text \"About to cry\" at 309,199 #FF8A5B"), h.out);
        // In creative mode the hud output has no fill lines at all, only the "∞" label and the
        // tip.
        assertTrue(h.after("say Steve /gamemode creative").contains("> hud\n[hud] text \"∞\" at 309,209 #FF8A5B\n[hud] text \"About to cry\" at 309,199 #FF8A5B\n[server]"), h.out);
    }

    @Test
    void cryingPlayersGetTearsAndTheGeckoLibAnimation() throws Exception {
        // Each render action prints the model used for a player; Steve switches to the GeckoLib
        // renderer only after the cry key and 30 ticks, first with bfv_startcry and then with
        // bfv_cry.
        Host h = Host.run("join Steve op", "join Alex", "render Steve", "say Steve /bigcry setemo Steve 60", "key cry", "tick 30", "render Steve", "tick 30", "render Steve", "render Alex");
        assertTrue(h.has("[render] Steve: vanilla player model") && h.has("[render] Alex: vanilla player model"), h.out);
        assertTrue(h.has("client: dripping_water x2, splash x2"), h.out);
        String gecko = "[render] Steve: GeckoLib BigCryFabricPlayerCryRenderer model big_cry:geo/friendship_player.geo.json texture minecraft:textures/entity/player/wide/steve.png animation cry=";
        assertTrue(h.has(gecko + "bfv_startcry\n") && h.has(gecko + "bfv_cry\n"), h.out);
    }

    @Test
    void stateReachesTrackingClientsAndSurvivesRelogAndRespawn() throws Exception {
        // "client Alex" moves the single client to Alex, and since connecting resets the packet
        // cursor, Steve's cry state has to reach Alex's view through the packets Alex was sent.
        Host h = Host.run("join Steve op", "join Alex", "say Steve /bigcry setemo Steve 60", "key cry", "tick 30", "client Alex", "state Steve", "render Steve",
            "respawn Steve", "tick", "state Steve", "leave Steve", "join Steve", "state Steve");
        assertTrue(h.has("[state] client of Alex sees Steve: emotion=60 hidden=0 crying=true passive=false phase=CRYING level=WAILING"), h.out);
        assertTrue(h.after("render Steve").contains("GeckoLib"), h.out);
        // Respawn ends the cry but keeps emotion at 60, and no effect line may follow it.
        assertTrue(h.after("respawn Steve").contains("[state] Steve emotion=60 hidden=0 crying=false passive=false phase=IDLE"), h.out);
        assertTrue(h.after("respawn Steve").contains("[state] client of Alex sees Steve: emotion=60 hidden=0 crying=false"), h.out);
        assertTrue(h.after("join Steve").contains("[state] Steve emotion=60 hidden=0 crying=false"), h.out);
        assertFalse(h.after("respawn Steve").contains("[effect]"), h.out);
        assertEquals(1, h.count("[leave] Steve"), h.out);
        Path dir = Files.createTempDirectory("fabric-host");
        // A directory placed where a player data file would go makes writing that file fail; the
        // check then requires the other player's file to be written anyway.
        Files.createDirectories(dir.resolve("big_cry_data/5627dd98-e6be-3c21-b8a8-e92344183641.nbt"));
        Host.run(dir, "join Steve op", "join Alex", "say Steve /bigcry setemo Alex 40");
        assertTrue(Files.exists(dir.resolve("big_cry_data/36532b5e-c442-3dbb-a24c-c7e55d0f979a.nbt")), "Alex's data was not saved past Steve's failed file");
    }
}
