// Stand-in for NeoForge's net.neoforged.fml.loading.FMLPaths: the game directory and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");
    private static Path root = Path.of("").toAbsolutePath();
    private final String relative;
    FMLPaths(String relative) { this.relative = relative; }
    /**
     * Unlike NeoForge, this never creates the config folder.
     */
    public static void loadAbsolutePaths(Path gameDir) { root = gameDir.toAbsolutePath(); }
    public Path get() { return root.resolve(relative); }
}
