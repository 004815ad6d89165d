/*
 * Checks the printed transcript of the NeoForge host for commands, HUD, tears and animation, state
 * sync across leave, join and respawn, and long advancements. Each test runs its own fresh Host.
 */
package cn.dalsatia.bigcry.example.neoforge;

import org.junit.jupiter.api.Test;

/** commands, HUD, particles and animation, sync and persistence, advancements. */
class ClientJobsTest {
    @Test
    void setemoNeedsOpAndHudtipSwitches() {
        // Alex joins without op, so Alex's setemo and cry commands are expected to be unknown.
        // Steve's setting of 130 is expected to show as emotion=100 with hiddenEmotion=20.
        Host h = Host.run("join Steve op", "join Alex", "say Alex /bigcry setemo Alex 80", "say Steve /bigcry setemo Alex 80",
                "say Steve /bigcry setemo Alex 130", "say Steve /bigcry setemo Nobody 5", "say Alex /bigcry cry", "tick 20", "state Alex",
                "say Steve /bigcry setemo Steve 30", "tick 20", "say Alex /bigcry hudtip on", "hud", "say Alex /bigcry hudtip off", "hud");
        h.after("say Alex /bigcry setemo Alex 80").has("[Alex chat] Unknown or incomplete command").lacks("Set Alex");
        h.after("say Steve /bigcry setemo Alex 80").has("[Steve chat] Set Alex's emotion to 80");
        h.after("say Steve /bigcry setemo Nobody 5").has("[Steve chat] No player was found");
        h.after("say Alex /bigcry cry").has("[Alex chat] Unknown or incomplete command");
        h.after("state Alex").has("emotion=100, hiddenEmotion=20");
        h.after("say Alex /bigcry hudtip on").has("[Alex chat] HUD tips on");
        // after matches the first "hud" action and last matches the one after hudtip off.
        h.after("hud").has("text \"Feeling a little sad\"");
        h.last("hud").lacks("Feeling");
    }

    @Test
    void hudBarByEmotionBandAndCreative() {
        Host h = Host.run("join Steve op", "hud", "say Steve /bigcry setemo Steve 30", "tick 20", "hud", "say Steve /bigcry setemo Steve 100",
                "tick 20", "hud", "say Steve /gamemode creative", "tick", "hud");
        // At emotion 0 only the 182x7 background is drawn; at 30 the fill is 55 wide, since 182 ×
        // 0.30 = 54.6 rounds to 55, and at 100 it spans the full 182.
        h.after("hud").has("fill (122,210)-(304,217) 182x7 #FF1E2330; text \"0%\"");
        h.has("fill (122,210)-(177,217) 55x7 #FF78C6FF; text \"30%\"", "182x7 #FFE45555; text \"100%\"");
        // In creative mode the HUD shows only the infinity text and no bar.
        h.last("hud").has("hud: text \"∞\"").lacks("fill");
    }

    @Test
    void tearsAndGeckoLibAnimation() {
        Host h = Host.run("join Steve op", "render Steve", "say Steve /bigcry setemo Steve 60", "key cry", "tick 30", "render Steve",
                "tick 30", "render Steve", "key sneak", "tick 2", "render Steve");
        h.after("render Steve").has("render Steve: vanilla PlayerRenderer");
        h.after("tick 30").has("client {dripping_water=2, splash=2}");
        // Only the model path's prefix is checked; orElseThrow fails the test if no render line
        // starts with it.
        h.out.lines().filter(l -> l.startsWith("render Steve: BigCryNeoForgePlayerCryRenderer, model big_cry:geo/")).findFirst().orElseThrow();
        h.has("animation [cry=bfv_startcry]", "animation [cry=bfv_cry]");
        h.last("render Steve").has("vanilla PlayerRenderer");
    }

    @Test
    void stateReachesWatchersAndSurvivesLeaveJoinAndRespawn() {
        Host h = Host.run("join Steve op", "join Alex", "say Steve /bigcry setemo Alex 60", "client Alex", "key cry", "tick 30",
                "client Steve", "tick 20", "state Alex", "render Alex", "leave Alex", "state Steve", "join Alex", "tick 20", "state Alex",
                "respawn Alex", "tick 20", "state Alex");
        h.after("state Alex").has("crying=true", "known to other clients: [Steve]");
        h.after("render Alex").has("BigCryNeoForgePlayerCryRenderer");
        h.after("leave Alex").has("Alex left");
        h.after("state Steve").has("Steve's client knows: [Steve]");
        h.after("join Alex").has("Alex joined");
        // The first line tagged "(Alex's client)" is skipped, and the second must show the state
        // restored after rejoining.
        h.out.lines().filter(l -> l.contains("(Alex's client)")).skip(1).findFirst().filter(l -> l.contains("emotion=50, hiddenEmotion=0, crying=true")).orElseThrow();
        h.after("respawn Alex").has("Alex died", "Alex respawned").lacks("vulnerable");
        // Respawn is expected to end the cry but keep emotion at 50.
        h.last("state Alex").has("emotion=50, hiddenEmotion=0, crying=false", "known to other clients: [Steve]", "Alex's client knows: [Steve, Alex]");
    }

    @Test
    void longAdvancements() {
        // Two integrations are disabled first. At 20 ticks a second, 12040 ticks of crying passes
        // the 12000 ticks of ten minutes, and the thirty throws at the zombie feed splash_10 and
        // guilt_30.
        Host h = Host.run("join Steve op", "config energy_charging_integration_enabled=false", "config millstone_integration_enabled=false", "tick 100",
                "say Steve /gamemode creative", "say Steve /bigcry setemo Steve 10", "key cry", "tick 12040",
                "spawn zombie 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0",
                "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0",
                "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0",
                "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0",
                "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0", "throw Steve 2 0 0",
                "throw Steve 2 0 0");
        h.has("advancement big_cry:crying_10min: Steve", "advancement big_cry:splash_10: Steve", "advancement big_cry:guilt_30: Steve");
    }
}
