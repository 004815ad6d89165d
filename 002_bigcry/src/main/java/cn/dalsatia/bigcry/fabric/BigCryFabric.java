/*
 * Server-side entry point: it registers the mod's effects, entities, items and network payloads.
 * It then routes the server start, end-of-world-tick, after-damage and allow-death events to the
 * player state manager and BigCryFabricMobEvents. Finally it loads the shared mod setup from the
 * loader's config directory and adds the emotion command to each command dispatcher.
 */
package cn.dalsatia.bigcry.fabric;

import cn.dalsatia.bigcry.BigCryMod;
import cn.dalsatia.bigcry.fabric.command.SetEmotionCommand;
import cn.dalsatia.bigcry.fabric.effect.BigCryFabricEffects;
import cn.dalsatia.bigcry.fabric.entity.BigCryFabricEntities;
import cn.dalsatia.bigcry.fabric.item.BigCryFabricItems;
import cn.dalsatia.bigcry.fabric.network.BigCryFabricNetworking;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricPlayerStateManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class BigCryFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        BigCryFabricEffects.initialize();
        BigCryFabricEntities.initialize();
        BigCryFabricItems.initialize();
        BigCryFabricNetworking.initialize();
        // Runs on each server start, so the player state manager is bound to whichever server is
        // starting.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> BigCryFabricPlayerStateManager.init(server));
        ServerTickEvents.END_WORLD_TICK.register(BigCryFabricMobEvents::onWorldTick);
        ServerLivingEntityEvents.AFTER_DAMAGE.register(BigCryFabricMobEvents::afterDamage);
        // An ALLOW_DEATH handler can cancel a death by returning false; allowDeath does this to
        // replace a lethal hit with a passive cry.
        ServerLivingEntityEvents.ALLOW_DEATH.register(BigCryFabricMobEvents::allowDeath);
        BigCryMod.init(FabricLoader.getInstance().getConfigDir());
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> SetEmotionCommand.register(dispatcher));
    }
}
