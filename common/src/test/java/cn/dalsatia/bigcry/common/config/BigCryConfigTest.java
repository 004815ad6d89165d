/*
 * Checks the static config loader: loading a missing path writes a default file, values that fail
 * to parse or sit outside their range end up at fixed values, and tickHotReload later picks up
 * edits to the last loaded file. Each test calls BigCryConfig.load first, because BigCryConfig.get
 * and tickHotReload work on whatever load saw last.
 */
package cn.dalsatia.bigcry.common.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BigCryConfigTest {
    @TempDir
    Path dir;

    @Test
    void firstLoadWritesDefaultFileAndBadValuesFallBackOrClamp() throws Exception {
        // The "sub" folder does not exist yet, so the first load also has to create the parent
        // directory.
        Path file = dir.resolve("sub/big_cry.properties");
        BigCryConfig.load(file);
        String text = Files.readString(file);
        assertTrue(text.contains("effects_enabled=true") && text.contains("crop_growth_chance_percent.wailing=20"));
        BigCryConfigValues v = BigCryConfig.get();
        // read back from the file, whose value differs from BigCryConfigValues.defaults() (100)
        assertEquals(20, v.cropGrowthChancePercent().wailing());
        assertTrue(v.effectsEnabled());
        assertEquals(50, v.passiveCryEmotion());

        Path bad = dir.resolve("bad.properties");
        // Each line is wrong in a different way: "lots" and "yes" are not of the expected type,
        // while 5, 99999, -3 and 9 lie outside the values the config keeps.
        Files.writeString(bad, "passive_cry_emotion=lots\nhud_tip_enabled=yes\nvulnerable_duration_ticks=5\n"
                + "tear_drop_threshold=99999\nhostile_ignore_range.sobbing=-3\nvulnerable_damage_multiplier=9\n");
        BigCryConfig.load(bad);
        v = BigCryConfig.get();
        assertEquals(50, v.passiveCryEmotion());
        assertFalse(v.hudTipEnabled());
        // The 5 comes back as 20, 99999 is cut down to 1000, -3 is raised to 0 and 9 is cut down
        // to 5.0.
        assertEquals(20, v.vulnerableDurationTicks());
        assertEquals(1000, v.tearDropThreshold());
        assertEquals(0, v.hostileIgnoreRange().sobbing());
        assertEquals(5.0F, v.vulnerableDamageMultiplier());
    }

    @Test
    void hotReloadReportsChangedGroupsOnlyAtHundredTickChecks() throws Exception {
        Path file = dir.resolve("big_cry.properties");
        BigCryConfig.load(file);
        String original = Files.readString(file);
        String changed = original.replace("passive_cry_emotion=50", "passive_cry_emotion=60")
                .replace("guilt_duration_ticks=1200", "guilt_duration_ticks=100");
        // The modification time is moved 10 seconds past the old one, so the edit counts as newer
        // even if the write lands in the same clock tick as the first load.
        long mtime = Files.getLastModifiedTime(file).toMillis();
        Files.writeString(file, changed);
        Files.setLastModifiedTime(file, FileTime.fromMillis(mtime + 10_000));

        // Game time 1150 is not a multiple of 100, so no check runs: the result is null and the
        // old value stays in place.
        assertNull(BigCryConfig.tickHotReload(1150));
        assertEquals(50, BigCryConfig.get().passiveCryEmotion());
        // At 1200 the file is read again, and the notice lists the groups of both changed keys,
        // "core, guilt".
        assertEquals(new BigCryConfig.ReloadNotice(true, "core, guilt"), BigCryConfig.tickHotReload(1200));
        assertEquals(60, BigCryConfig.get().passiveCryEmotion());
        assertEquals(100, BigCryConfig.get().guiltDurationTicks());

        // The content is the same but the time is newer, so the file is read again, yet nothing
        // differs: the flag is false and the group list is empty.
        Files.writeString(file, changed);
        Files.setLastModifiedTime(file, FileTime.fromMillis(mtime + 20_000));
        assertEquals(new BigCryConfig.ReloadNotice(false, ""), BigCryConfig.tickHotReload(1300));
    }
}
