/*
 * Client entry point: registers the renderer for the thrown splash potion entity and the client
 * payload receiver, then creates the cry key binding and hands it to the tick handlers.
 */
package cn.dalsatia.bigcry.fabric.client;

import cn.dalsatia.bigcry.fabric.entity.BigCryFabricEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_953;

@Environment(EnvType.CLIENT)
public final class BigCryFabricClient implements ClientModInitializer {
    private static final String CATEGORY = "key.categories.big_cry";

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(BigCryFabricEntities.SPLASH_SADNESS_POTION, class_953::new);
        BigCryFabricClientNetworking.initialize();
        // The binding is registered under the mod's own category with default key code 67; the
        // returned instance is the one the tick handlers poll.
        class_304 cryKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304("key.big_cry.cry", class_3675.class_307.field_1668, 67, CATEGORY));
        BigCryFabricClientEvents.register(cryKeyBinding);
    }
}
