// Stand-in for NeoForge's net.neoforged.fml.loading.FMLEnvironment: which side the game runs.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
