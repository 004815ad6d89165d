/*
 * Holds one crying-player renderer, created lazily on the first get() from the running client's
 * render components.
 */
package cn.dalsatia.bigcry.neoforge.client.render;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class BigCryNeoForgePlayerCryRendererAccess {
    private static BigCryNeoForgePlayerCryRenderer renderer;

    private BigCryNeoForgePlayerCryRendererAccess() {
    }

    public static BigCryNeoForgePlayerCryRenderer get() {
        // Only the first successful call builds the renderer; later calls return the same object.
        if (renderer == null) {
            renderer = new BigCryNeoForgePlayerCryRenderer(createContext());
        }
        return renderer;
    }

    private static EntityRendererProvider.Context createContext() {
        Minecraft mc = Minecraft.getInstance();
        // Each component is checked for null. If one is missing, the call throws
        // NullPointerException before renderer is assigned, so renderer stays null and a later
        // get() tries again.
        return new EntityRendererProvider.Context(
                Objects.requireNonNull(mc.getEntityRenderDispatcher()),
                Objects.requireNonNull(mc.getItemRenderer()),
                Objects.requireNonNull(mc.getBlockRenderer()),
                Objects.requireNonNull(mc.getEntityRenderDispatcher().getItemInHandRenderer()),
                Objects.requireNonNull(mc.getResourceManager()),
                Objects.requireNonNull(mc.getEntityModels()),
                Objects.requireNonNull(mc.font));
    }
}
