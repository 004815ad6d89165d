/*
 * Wires the mod into NeoForge when the loader builds it. Effects, entity types and items are
 * registered on the mod event bus, which also gets the networking and creative-tab listeners.
 * Command registration and the mob and player gameplay listeners go on the global game bus. Shared
 * setup then runs with the loader's config directory. Only on a physical client are GeckoLib and
 * the renderer, key-mapping, client tick, player render and HUD listeners added.
 */
package cn.dalsatia.bigcry.neoforge;

import cn.dalsatia.bigcry.BigCryMod;
import cn.dalsatia.bigcry.neoforge.client.BigCryNeoForgeClientEvents;
import cn.dalsatia.bigcry.neoforge.client.BigCryNeoForgeHudOverlay;
import cn.dalsatia.bigcry.neoforge.command.SetEmotionCommand;
import cn.dalsatia.bigcry.neoforge.effect.BigCryNeoForgeEffects;
import cn.dalsatia.bigcry.neoforge.entity.BigCryNeoForgeEntityTypes;
import cn.dalsatia.bigcry.neoforge.item.BigCryNeoForgeItems;
import cn.dalsatia.bigcry.neoforge.network.BigCryNeoForgeNetworking;

import java.util.Objects;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import software.bernie.geckolib.GeckoLibClient;

@Mod("big_cry")
public final class BigCryNeoForge {
    /**
     * NeoForge passes in the mod's own bus. Registration and lifecycle events are delivered there,
     * while gameplay events go through NeoForge.EVENT_BUS.
     */
    public BigCryNeoForge(IEventBus modEventBus) {
        BigCryNeoForgeEffects.register(modEventBus);
        BigCryNeoForgeEntityTypes.register(modEventBus);
        BigCryNeoForgeItems.register(modEventBus);

        modEventBus.addListener(BigCryNeoForgeNetworking::register);
        // The dispatcher is taken from the event itself, and requireNonNull fails fast if it is
        // absent.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> SetEmotionCommand.register(Objects.requireNonNull(event.getDispatcher())));
        NeoForge.EVENT_BUS.addListener(BigCryNeoForgeMobEvents::onLivingChangeTarget);
        NeoForge.EVENT_BUS.addListener(BigCryNeoForgeMobEvents::onLivingDamagePre);
        NeoForge.EVENT_BUS.addListener(BigCryNeoForgeMobEvents::onServerTick);
        NeoForge.EVENT_BUS.addListener(BigCryNeoForgeMobEvents::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(BigCryNeoForgeMobEvents::onPlayerRespawn);
        NeoForge.EVENT_BUS.addListener(BigCryNeoForgeMobEvents::onPlayerStartTracking);
        NeoForge.EVENT_BUS.addListener(BigCryNeoForgeMobEvents::onPlayerStopTracking);
        NeoForge.EVENT_BUS.addListener(BigCryNeoForgeMobEvents::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(BigCryNeoForgeMobEvents::onPlayerClone);

        modEventBus.addListener(BigCryNeoForgeItems::buildContents);

        BigCryMod.init(FMLPaths.CONFIGDIR.get());

        // This check on the physical side keeps a dedicated server from touching the client-only
        // classes below.
        if (FMLEnvironment.dist.isClient()) {
            GeckoLibClient.init();
            modEventBus.addListener(BigCryNeoForgeClient::onRegisterRenderers);
            modEventBus.addListener(BigCryNeoForgeClient::onKeyMappings);
            NeoForge.EVENT_BUS.addListener(BigCryNeoForgeClientEvents::onClientTick);
            NeoForge.EVENT_BUS.addListener(BigCryNeoForgeClientEvents::onPlayerLoggedOut);
            NeoForge.EVENT_BUS.addListener(BigCryNeoForgeClientEvents::onRenderPlayerPre);
            NeoForge.EVENT_BUS.addListener(BigCryNeoForgeHudOverlay::onRenderGui);
        }
    }
}
