// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: opens assets/<ns>/<path> from the classpath; a missing one fails.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public InputStream open(ResourceLocation id) throws IOException {
        InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath());
        if (in == null) throw new FileNotFoundException(id.toString());
        return in;
    }
}
