// Stand-in for FML's net.minecraftforge.fml.loading.FMLEnvironment: the physical side this JVM runs (a client with its integrated server).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
