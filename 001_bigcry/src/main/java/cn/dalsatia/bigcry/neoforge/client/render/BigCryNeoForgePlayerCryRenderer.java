/*
 * Combines the crying model and the shared animatable into a GeckoLib replaced-entity renderer for
 * players, so a player is drawn with the cry geometry instead of the vanilla model.
 */
package cn.dalsatia.bigcry.neoforge.client.render;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;

public final class BigCryNeoForgePlayerCryRenderer
        extends GeoReplacedEntityRenderer<Player, BigCryNeoForgePlayerCryAnimatable> {
    public BigCryNeoForgePlayerCryRenderer(EntityRendererProvider.Context context) {
        super(context, new BigCryNeoForgePlayerCryModel(), BigCryNeoForgePlayerCryAnimatable.INSTANCE);
    }
}
