/*
 * Client-side hooks added to the mod bus: key-mapping registration is passed on to the client
 * events class, and the splash sadness potion entity is drawn with the vanilla thrown-item
 * renderer.
 */
package cn.dalsatia.bigcry.neoforge;

import cn.dalsatia.bigcry.neoforge.client.BigCryNeoForgeClientEvents;
import cn.dalsatia.bigcry.neoforge.entity.BigCryNeoForgeEntityTypes;

import java.util.Objects;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

public final class BigCryNeoForgeClient {
    /**
     * Holds only static hooks and is never instantiated.
     */
    private BigCryNeoForgeClient() {
    }

    public static void onKeyMappings(RegisterKeyMappingsEvent event) {
        BigCryNeoForgeClientEvents.onRegisterKeyMappings(event);
    }

    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Objects.requireNonNull(BigCryNeoForgeEntityTypes.SPLASH_SADNESS_POTION.get()), ThrownItemRenderer::new);
    }
}
