/*
 * Holds the mod's fixed identifiers and passes startup config loading and hot-reload checks
 * through to BigCryConfig.
 */
package cn.dalsatia.bigcry;

import cn.dalsatia.bigcry.common.config.BigCryConfig;

import java.nio.file.Path;

public final class BigCryMod {

    public static final String MOD_ID = "big_cry";
    public static final String MOD_NAME_CN = "\u54c7\u54c7\u5927\u54ed";
    public static final String MOD_NAME_EN = "Big Cry";
    public static final String MOD_AUTHOR = "example_author";

    private BigCryMod() {
    }

    public static void init() {
    }

    /**
     * Builds the file name from MOD_ID, so the file loaded is big_cry.properties inside the given
     * directory.
     */
    public static void init(Path configDirectory) {
        Path configFile = configDirectory.resolve(MOD_ID + ".properties");
        BigCryConfig.load(configFile);
    }

    /**
     * Passes the game time through unchanged; the notice returned comes straight from
     * BigCryConfig.tickHotReload.
     */
    public static BigCryConfig.ReloadNotice tickConfigReload(long gameTime) {
        return BigCryConfig.tickHotReload(gameTime);
    }
}
