/*
 * Client-only MOD bus registrations. These add the cry key mapping to the key settings and give
 * the splash sadness potion entity type a ThrownItemRenderer, which draws the thrown entity as its
 * item.
 */
package cn.dalsatia.bigcry.forge.client;

import cn.dalsatia.bigcry.forge.entity.BigCryEntityTypes;

import java.util.Objects;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "big_cry", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BigCryClientModBusEvents {
    private BigCryClientModBusEvents() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(Objects.requireNonNull(BigCryKeyMappings.CRY));
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // requireNonNull makes a missing entity type fail at registration time rather than later.
        event.registerEntityRenderer(
                Objects.requireNonNull(BigCryEntityTypes.SPLASH_SADNESS_POTION.get()),
                ThrownItemRenderer::new
        );
    }
}
