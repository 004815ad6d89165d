/*
 * Replaced-entity renderer for players that pairs a new BigCryPlayerCryModel with the shared
 * BigCryPlayerCryAnimatable.INSTANCE, so every player drawn through it uses one animatable.
 */
package cn.dalsatia.bigcry.forge.client.render;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;

public final class BigCryPlayerCryRenderer extends GeoReplacedEntityRenderer<Player, BigCryPlayerCryAnimatable> {
	public BigCryPlayerCryRenderer(EntityRendererProvider.Context context) {
		super(context, new BigCryPlayerCryModel(), BigCryPlayerCryAnimatable.INSTANCE);
	}
}
