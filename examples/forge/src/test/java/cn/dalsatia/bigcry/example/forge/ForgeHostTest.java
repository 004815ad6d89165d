/*
 * Runs the Forge example host on short scripts and checks the transcript it prints. Each call to
 * run loads ForgeHost again in a new class loader and calls its static run with the script and a
 * new temporary game directory. The helpers then pick pieces out of the transcript. has looks for
 * plain substrings. after cuts the output at an echoed "> " action line. cap reads one key=value
 * from the n-th "  capabilities:" line that a state action prints. Each test drives players, keys
 * and ticks through the script and checks either those lines or single values.
 */
package cn.dalsatia.bigcry.example.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** Each test runs the Forge example host on a script (in its own class loader, as a fresh game) and checks what it printed. */
class ForgeHostTest {
    /**
     * The script lines are joined with newlines into one string, and the result is whatever the
     * host's static run returns, cast to String.
     */
    static String run(String... lines) throws Exception {
        Path dir = Files.createTempDirectory("forge-host");
        // Each class path entry becomes a file URL, so the new loader can find the same classes as
        // the test but define them itself.
        String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[cp.length];
        for (int i = 0; i < cp.length; i++) urls[i] = Path.of(cp[i]).toUri().toURL();
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // The parent is the platform loader, not the application loader, so ForgeHost and the mod
        // classes are not taken from the test's own copies; their static fields are set up again
        // for each script.
        try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            // MojangHost.loadMod finds the mod's toml and classes through the context class
            // loader, so it has to point at the new loader while the host runs.
            Thread.currentThread().setContextClassLoader(loader);
            return (String) loader.loadClass(ForgeHost.class.getName()).getMethod("run", String.class, Path.class).invoke(null, String.join("\n", lines), dir);
        } finally {
            // Restored in finally so that a script which throws does not leave later tests with a
            // closed loader as context.
            Thread.currentThread().setContextClassLoader(before);
        }
    }

    /**
     * Each expected text only has to appear somewhere in the output; order is not checked, and a
     * failure prints the whole transcript.
     */
    static void has(String out, String... expected) {
        for (String e : expected) assertTrue(out.contains(e), "missing <" + e + "> in:\n" + out);
    }

    /** The value of {@code key=} in the n-th capability dump ({@code state} action) of the output. */
    static String cap(String out, int n, String key) {
        // Multiline mode lets ^ and $ match each line, so this finds every whole line that starts
        // with two spaces and "capabilities: ".
        Matcher lines = Pattern.compile("(?m)^  capabilities: .*$").matcher(out);
        // find runs n+1 times, so n=0 is the first dump; asserting each step turns too few dumps
        // into a clear failure instead of an exception from group().
        for (int i = 0; i <= n; i++) assertTrue(lines.find(), "no state #" + n + " in:\n" + out);
        // The key must follow "{" or a space, and the value runs to the next comma or closing
        // brace. For example, key cryPhase on "{emotion=12, cryPhase=CRYING}" gives "CRYING".
        Matcher m = Pattern.compile("[{ ]" + key + "=([^,}]*)").matcher(lines.group());
        assertTrue(m.find(), key + " not in " + lines.group());
        return m.group(1);
    }

    /** The output from the first action line containing {@code action} on. */
    static String after(String out, String action) {
        // The action is quoted so its characters match literally, and it may sit anywhere on a ">
        // " line. The returned text starts at that line and runs to the end of the output, not
        // just to the next action.
        Matcher m = Pattern.compile("(?m)^> .*" + Pattern.quote(action)).matcher(out);
        assertTrue(m.find(), "no action " + action);
        return out.substring(m.start());
    }

    @Test
    void startsAndRegistersTheModContent() throws Exception {
        // After 200 ticks the state dump should show full health and show that Steve's own client
        // received a crying packet about him.
        String out = run("join Steve op", "tab", "tick 200", "state Steve");
        has(out, "loading mod big_cry \"Big Cry\"", "config file ", "[big_cry.properties]",
                "registered mob_effect big_cry:vulnerable", "registered mob_effect big_cry:guilt",
                "registered item big_cry:tear_drop", "registered item big_cry:sadness_potion", "registered item big_cry:splash_sadness_potion", "registered item big_cry:vulnerable_icon",
                "registered entity_type big_cry:splash_sadness_potion",
                "channel big_cry:main message 0: C2SCryingTogglePacket", "channel big_cry:main message 1: S2CPlayerCryingPacket",
                "command /bigcry registered", "key mapping key.big_cry.cry = C in key.categories.big_cry",
                "entity renderer big_cry:splash_sadness_potion -> ThrownItemRenderer",
                "tab minecraft:food_and_drinks: [big_cry:tear_drop, big_cry:sadness_potion, big_cry:splash_sadness_potion]",
                "Steve: health 20.0/20.0, food 20", "cry state (Steve's client): S2CPlayerCryingPacket");
    }

    @Test
    void configIsWrittenReloadedAndReported() throws Exception {
        // The same value is written twice so that the first reload reports a change and the second
        // reports none. The later hit of 5, expected as 6.0, shows that the unparsable multiplier
        // did not stop vulnerable damage.
        String out = run("join Steve op", "join Alex", "config hostile_ignore_range.wailing=30", "tick 100",
                "config hostile_ignore_range.wailing=30", "tick 100", "config vulnerable_damage_multiplier=abc", "tick 100",
                "say Steve /bigcry setemo Steve 30", "key cry", "tick 30", "key sneak", "tick", "damage Steve 5");
        // Searching from the first "tick 100" covers both reloads, because has ignores order.
        has(after(out, "tick 100"), "[Steve chat] Big Cry config reloaded, changed: hostile_ignore", "[Steve chat] Big Cry config reloaded, nothing changed");
        // Alex joined without op, and the reload message must reach only Steve.
        assertFalse(out.contains("[Alex chat] Big Cry config"), out);
        has(after(out, "damage Steve 5"), "Steve takes 6.0 damage");
        // The greedy leading (?s).* keeps the last "config file X " path, and the properties file
        // must exist in that directory.
        assertTrue(Files.exists(Path.of(out.replaceAll("(?s).*config file (\\S+) .*", "$1"), "big_cry.properties")));
    }

    @Test
    void emotionBuildsUpFromTimeHungerRainAndDamage() throws Exception {
        String out = run("join Steve", "tick 200", "state Steve", "food Steve 2", "rain on", "tick 200", "state Steve",
                "damage Steve 3", "state Steve", "join Op op", "say Op /bigcry setemo Steve 110", "state Steve", "key cry", "tick 2");
        // 200 quiet ticks add 1 emotion from time alone.
        assertEquals("1", cap(out, 0, "emotion"));
        assertEquals("6", cap(out, 1, "emotion")); // +1 time, +2 hunger, +2 rain
        // The 3-point hit raises emotion from 6 to 12.
        assertEquals("12", cap(out, 2, "emotion"));
        // Setting 110 shows only 100 as emotion; the extra 10 goes to hiddenEmotion.
        assertEquals("100", cap(out, 3, "emotion"));
        assertEquals("10", cap(out, 3, "hiddenEmotion"));
        // Starting a cry while emotion overflows grants the emotion_overflow advancement.
        has(after(out, "key cry"), "advancement big_cry:emotion_overflow: Steve");
    }

    @Test
    void activeCryStartsConsumesAndStops() throws Exception { // refused cry below 5
        String out = run("join Steve op", "say Steve /bigcry setemo Steve 30", "key cry", "tick", "state Steve", "tick 20", "state Steve",
                "tick 40", "state Steve", "key sneak", "tick", "state Steve", "say Steve /bigcry setemo Steve 4", "key cry", "tick", "state Steve");
        // One tick after pressing cry with 30 emotion, the cry is still in PRE_CRY at level
        // WRONGED.
        assertEquals("PRE_CRY", cap(out, 0, "cryPhase"));
        assertEquals("WRONGED", cap(out, 0, "cryLevel"));
        // The second dump comes 21 ticks after the key press, by which time the cry has moved to
        // CRYING.
        assertEquals("CRYING", cap(out, 1, "cryPhase"));
        // After another 40 ticks of crying, emotion has fallen from 30 to 20.
        assertEquals("20", cap(out, 2, "emotion"));
        // Sneaking ends the cry and applies vulnerable for 600 ticks.
        has(after(out, "key sneak"), "Steve gets effect big_cry:vulnerable (600 ticks", "crying=false");
        String refused = after(out, "setemo Steve 4");
        has(refused, "[Steve action bar] Not sad enough to cry");
        // Index 4 is the fifth state dump, the one after the refused cry at 4 emotion.
        assertEquals("false", cap(out, 4, "crying"));
    }

    @Test
    void cryEndsWhenEmotionRunsOutAndCryingMasterAtHeavenMoved() throws Exception {
        // Crying from 100 emotion for 600 ticks uses it up; the dump must show the cry over and
        // vulnerable applied.
        String out = run("join Steve op", "say Steve /bigcry setemo Steve 100", "key cry", "tick 600", "state Steve");
        has(out, "advancement big_cry:crying_master: Steve", "Steve gets effect big_cry:vulnerable");
        assertEquals("false", cap(out, 0, "crying"));
    }

    @Test
    void creativeCryNeverRunsDryAndEarnsCrying10min() throws Exception {
        // At 20 ticks a second, 12000 ticks is ten minutes; in creative the emotion stays at 30
        // throughout.
        String out = run("join Steve op", "say Steve /gamemode creative", "say Steve /bigcry setemo Steve 30", "key cry", "tick 12021", "state Steve");
        has(out, "advancement big_cry:crying_10min: Steve");
        assertEquals("30", cap(out, 0, "emotion"));
    }

    @Test
    void lethalDamageStartsAPassiveCryOncePerCooldown() throws Exception { // passive-cry cooldown
        // The first lethal hit is survived with a passive cry that leaves 2.0 health. The second
        // comes only 400 ticks later, still inside the 36000-tick cooldown, so it kills.
        String out = run("join Steve", "damage Steve 100", "state Steve", "tick 400", "damage Steve 100", "state Steve");
        has(out, "advancement big_cry:survived_by_crying: Steve", "Steve: health 2.0/20.0");
        assertEquals("true", cap(out, 0, "passiveCry"));
        assertEquals("WAILING", cap(out, 0, "cryLevel"));
        assertEquals("36000", cap(out, 0, "fatalCryCooldownTicks"));
        has(after(out, "tick 400"), "Steve died (generic)");
    }

    @Test
    void cryingLocksTheClientAndRegeneratesHealth() throws Exception {
        // The health is set to 4 once the cry is running, and 40 ticks later it must read 6.0. The
        // camera must switch to third person and back when sneaking ends the cry.
        String out = run("join Steve op", "say Steve /bigcry setemo Steve 60", "key cry", "tick 21", "health Steve 4", "tick 40", "state Steve",
                "key sneak", "tick 2");
        has(after(out, "tick 21"), "client camera: FIRST_PERSON -> THIRD_PERSON_BACK", "Steve: health 6.0/20.0", "sprinting false, using item false", "camera THIRD_PERSON_BACK");
        has(after(out, "key sneak"), "client camera: THIRD_PERSON_BACK -> FIRST_PERSON");
    }

    @Test
    void hostilesIgnoreACryingPlayerAndGuiltyOnesLetGo() throws Exception { // Guilt against a target change
        String out = run("join Steve op", "say Steve /bigcry setemo Steve 60", "key cry", "tick 21", "spawn zombie 3 0 0", "tick 5", "world",
                "key sneak", "tick 5", "world", "throw Steve 3 0 0", "tick", "world");
        // The text is cut at "> key sneak" so that only the first world dump, taken while crying,
        // is checked for an untargeted zombie.
        assertTrue(after(out, "tick 5").substring(0, after(out, "tick 5").indexOf("> key sneak")).contains("target null"), out);
        // Once the cry ends, the zombie targets Steve again.
        has(after(out, "key sneak"), "zombie#", "targets Steve");
        // A splash near the zombie gives it guilt for 1200 ticks, and it drops Steve as its
        // target.
        has(after(out, "throw Steve"), "gets effect big_cry:guilt (1200 ticks", "drops its target Steve");
        // This matches a bare one-tick action followed directly by the world action, which in this
        // script only happens after the throw.
        String last = after(out, "tick\n> world");
        assertTrue(last.contains("target null") && last.contains("big_cry:guilt"), last);
    }

    @Test
    void vulnerableMultipliesDamage() throws Exception {
        String out = run("join Steve op", "say Steve /bigcry setemo Steve 30", "key cry", "tick 30", "damage Steve 5", "key sneak", "tick", "damage Steve 5");
        // During the cry, damage is taken at face value; after sneaking, vulnerable turns 5 into
        // 6.0.
        has(after(out, "tick 30"), "Steve takes 5.0 damage");
        has(after(out, "key sneak"), "Steve takes 6.0 damage");
    }

    @Test
    void cryingGrowsCropsAndComfortsBabies() throws Exception {
        String out = run("join Steve op", "spawn wheat 2 0 0", "spawn baby_cow 5 0 0", "say Steve /bigcry setemo Steve 60", "key cry", "tick 200", "world");
        has(out, "block (2,64,0) is now minecraft:wheat[age=", "happy_villager");
        String world = after(out, "world");
        // Captures the cow's x position and its age from the world dump.
        Matcher age = Pattern.compile("cow#\\d+ at \\(([\\d.]+),.*age (-\\d+)").matcher(world);
        assertTrue(age.find(), world);
        // The cow started 5 blocks out at x 5.5, so x below 5.5 means it walked toward Steve. An
        // age above -23800 means it grew more than the 200 ticks that passed.
        assertTrue(Double.parseDouble(age.group(1)) < 5.5 && Integer.parseInt(age.group(2)) > -24000 + 200, world);
    }

    @Test
    void rareAnimalsComeAndFiveKindsMakeADisneyPrincess() throws Exception {
        String out = run("join Steve op", "spawn panda 6 0 0", "spawn fox 7 0 0", "spawn wolf 8 0 0", "spawn parrot 9 0 0", "spawn rabbit 10 0 0",
                "say Steve /bigcry setemo Steve 60", "key cry", "tick 100", "world");
        has(out, "advancement big_cry:first_rare: Steve", "advancement big_cry:disney_princess: Steve", "heart=");
        // The panda is no longer listed at its spawn x, so it has moved.
        assertFalse(after(out, "world").contains("panda#3 at (6.5"), out);
    }

    @Test
    void consumedEmotionDropsTearsAndTheFiftiethGivesTear50() throws Exception {
        // Each cycle fills emotion to 100 and cries it dry over 420 ticks; 17 cycles must add up
        // to 50 tears.
        String cycle = "say Steve /bigcry setemo Steve 100\nkey cry\ntick 420\n";
        String out = run("join Steve op", cycle.repeat(17));
        has(out, "spawned item 1 big_cry:tear_drop", "advancement big_cry:tear_50: Steve");
    }

    @Test
    void heavenMovedCryStopsTheRainOncePerCooldown() throws Exception {
        String out = run("join Steve op", "rain on", "say Steve /bigcry setemo Steve 100", "key cry", "tick", "world", "key sneak", "tick",
                "rain on", "say Steve /bigcry setemo Steve 100", "key cry", "tick", "world");
        // The first cry stops the rain with a lightning bolt.
        has(out, "weather: rain stops, clear for 24000 ticks", "spawned lightning_bolt", "[Steve action bar] Your crying stopped the rain!",
                "advancement big_cry:rain_stopped_by_crying: Steve", "flash=1", "entity.lightning_bolt.impact");
        // The second cry falls inside the cooldown, so the rain started again stays on.
        has(after(out, "key sneak"), "raining true");
        // The bolt must not hurt anyone.
        assertFalse(out.contains("damage (lightningBolt)"), out);
    }

    @Test
    void drinkingHealsAddsEmotionAndGivesABottle() throws Exception {
        String out = run("join Steve", "health Steve 10", "drink Steve", "state Steve");
        // The drink heals 4 (10 to 14), leaves an empty bottle and counts as the first drink.
        has(out, "advancement big_cry:root: Steve", "advancement big_cry:first_drink: Steve", "Steve holds 1 minecraft:glass_bottle", "Steve: health 14.0/20.0");
        assertEquals("10", cap(out, 0, "emotion"));
    }

    @Test
    void splashSoothesBabiesGuiltsHostilesAndCountsThrows() throws Exception {
        StringBuilder more = new StringBuilder();
        // These 29 throws plus the first make 30, which is enough for guilt_30.
        for (int i = 0; i < 29; i++) more.append("throw Steve 3 0 1\n");
        String out = run("join Steve", "spawn baby_cow 3 0 0", "spawn zombie 3 0 1", "throw Steve 3 0 0", "state Steve", "world", more.toString());
        has(out, "[Steve action bar] +10 emotion, soothed 1 babies, guilted 1 hostiles", "advancement big_cry:first_guilt: Steve",
                "advancement big_cry:splash_10: Steve", "advancement big_cry:guilt_30: Steve");
        assertEquals("10", cap(out, 0, "emotion"));
        // The baby cow spawned at age -24000, so -19200 means one splash added 4800 ticks of
        // growth.
        assertTrue(after(out, "world").contains("age -19200"), out);
    }

    @Test
    void commandsNeedAnOpAndHudtipSwitches() throws Exception {
        String out = run("join Steve op", "join Alex", "say Steve /bigcry setemo Alex 80", "say Alex /bigcry setemo Alex 10", "state Alex",
                "say Alex /bigcry hudtip on", "say Alex /bigcry hudtip off");
        // Alex has no op, so setemo is unknown to him, while hudtip works for any player.
        has(out, "[Steve chat] Set Alex's emotion to 80", "[Alex chat] Unknown or incomplete command", "[Alex chat] HUD tips on", "[Alex chat] HUD tips off");
        // Alex's emotion still reads 80, as Steve set it.
        assertEquals("80", cap(out, 0, "emotion"));
    }

    @Test
    void hudDrawsTheEmotionBar() throws Exception {
        String out = run("join Steve op", "say Steve /bigcry setemo Steve 30", "tick 20", "hud", "say Steve /bigcry setemo Steve 100", "tick 20", "hud",
                "say Steve /bigcry hudtip on", "say Steve /gamemode creative", "tick 20", "hud");
        // The bar is 182 wide, and at 30% the fill is 55 wide, since 182 × 0.3 = 54.6 rounds to
        // 55. The search starts at the first hud action.
        has(after(out, "tick 20\n> hud"), "fill (122,210)-(304,217) 182x7 #FF1E2330; fill (122,210)-(177,217) 55x7 #FF78C6FF; text \"30%\"");
        // At 100% the fill spans the whole bar and changes colour.
        has(after(out, "setemo Steve 100"), "182x7 #FFE45555; text \"100%\"");
        String creative = after(out, "gamemode creative");
        has(creative, "hud: text \"∞\"", "text \"Cannot hold back the tears\"");
        // In creative, only the infinity sign and the tip text are drawn, with no bar fills.
        assertFalse(creative.contains("fill"), creative);
    }

    @Test
    void cryingPlayersShedTearsAndPlayTheCryAnimation() throws Exception {
        String out = run("join Steve op", "say Steve /bigcry setemo Steve 30", "render Steve", "key cry", "tick 25", "render Steve", "tick 60", "render Steve");
        // Before crying, Steve is drawn by the vanilla renderer.
        has(out, "render Steve: vanilla PlayerRenderer", "client {dripping_water=2, splash=2}");
        // Once crying, he is drawn by the mod's renderer with the starting animation, and the
        // longer cry animation follows later.
        has(after(out, "tick 25"), "render Steve: BigCryPlayerCryRenderer", "animation [cry=bfv_startcry]");
        has(after(out, "tick 60"), "animation [cry=bfv_cry]");
    }

    @Test
    void stateReachesTrackersAndSurvivesLeaveAndJoin() throws Exception { // capability data over leave/join
        String out = run("join Steve op", "join Alex", "say Steve /bigcry setemo Alex 60", "tick 20", "state Alex", "leave Alex", "state Steve",
                "join Alex", "state Alex", "respawn Alex", "state Alex");
        // Alex's cry state must reach his own client and Steve's.
        has(after(out, "tick 20"), "known to other clients: [Steve]", "cry state (Alex's client): S2CPlayerCryingPacket");
        assertEquals("60", cap(out, 0, "emotion"));
        // After Alex leaves, no other client keeps him.
        has(after(out, "leave Alex"), "known to other clients: []");
        has(after(out, "join Alex"), "Alex joined at (0,64,0), player data loaded");
        // Cap index 2 is Alex's dump after rejoining, and index 3 is his dump after respawning;
        // both must keep 60 emotion.
        assertEquals("60", cap(out, 2, "emotion"));
        has(after(out, "respawn Alex"), "Alex respawned");
        assertEquals("false", cap(out, 3, "crying"));
        assertEquals("60", cap(out, 3, "emotion"));
    }

    @Test
    void integrationsCallCustomersSpeedUpMillstonesAndChargeCells() throws Exception {
        String out = run("join Steve op", "spawn millstone 2 0 1", "spawn energy_cell 2 0 -1", "say Steve /bigcry setemo Steve 100", "key cry", "tick 100", "world",
                "key sneak", "tick 2", "world");
        has(out, "spawned customer#", "millstone rotSpeedTick=8.0");
        // Either 99 or 100 ticks' worth of 512 FE is accepted as the stored charge.
        assertTrue(after(out, "tick 100").contains("energy cell stored=" + 512 * 99 + " FE") || after(out, "tick 100").contains("energy cell stored=" + 512 * 100 + " FE"), out);
        has(after(out, "key sneak"), "millstone rotSpeedTick=40.0");
        String two = run("join Steve op", "join Alex", "spawn millstone 2 0 0", "say Steve /bigcry setemo Steve 60", "key cry", "tick 2", "world", "tick 10", "world");
        // With a second player online, the millstone runs at 13.3 and its progress is read at two
        // points.
        has(two, "millstone rotSpeedTick=13.3 progress=65", "millstone rotSpeedTick=13.3 progress=35");
    }
}
