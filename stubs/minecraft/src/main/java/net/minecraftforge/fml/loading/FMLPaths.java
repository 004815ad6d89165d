// Stand-in for FML's net.minecraftforge.fml.loading.FMLPaths: game directory and config directory under it.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Path.of("");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    /**
     * Unlike FML, this never creates the config folder.
     */
    public static void loadAbsolutePaths(Path root) { gameDir = root; }

    public Path get() { return gameDir.resolve(relative).toAbsolutePath().normalize(); }
}
