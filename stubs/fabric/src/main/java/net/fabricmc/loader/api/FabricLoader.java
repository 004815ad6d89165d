// Stand-in for Fabric Loader's FabricLoader: the game directory and its config directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    Path getConfigDir();

    static FabricLoader getInstance() { return () -> Impl.gameDir.resolve("config"); }

    final class Impl {
        public static Path gameDir = Path.of(".");
    }
}
