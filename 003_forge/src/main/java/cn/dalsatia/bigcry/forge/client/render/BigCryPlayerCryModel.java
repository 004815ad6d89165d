/*
 * Picks the GeckoLib geometry, texture and animation files for the crying player. The
 * renderer-aware overloads take the current entity from a GeoReplacedEntityRenderer and choose by
 * player data. The one-argument overloads, non-player entities and other renderers fall back to
 * the Steve assets. The static helpers make the same choice for callers that hold only an Entity.
 */
package cn.dalsatia.bigcry.forge.client.render;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;

public final class BigCryPlayerCryModel extends GeoModel<BigCryPlayerCryAnimatable> {
	private static final ResourceLocation MODEL_STEVE = BigCryPlayerCryAnimatable.id("geo/friendship_player.geo.json");
	private static final ResourceLocation MODEL_ALEX = BigCryPlayerCryAnimatable.id("geo/alex.geo.json");
	private static final ResourceLocation ANIM = BigCryPlayerCryAnimatable.id("animations/cry.animation.json");
	private static final ResourceLocation TEXTURE_STEVE = new ResourceLocation("textures/entity/steve.png");
	private static final ResourceLocation TEXTURE_ALEX = new ResourceLocation("textures/entity/alex.png");

	@Override
	public ResourceLocation getModelResource(BigCryPlayerCryAnimatable animatable) {
		return MODEL_STEVE;
	}

	@Override
	public ResourceLocation getModelResource(BigCryPlayerCryAnimatable animatable, GeoRenderer<BigCryPlayerCryAnimatable> renderer) {
		// A renderer that is not a replaced-entity renderer gives null, which getModelForEntity
		// turns into the Steve model.
		Entity entity = renderer instanceof GeoReplacedEntityRenderer<?, ?> replaced ? replaced.getCurrentEntity() : null;
		return getModelForEntity(entity);
	}

	@Override
	public ResourceLocation getTextureResource(BigCryPlayerCryAnimatable animatable) {
		return TEXTURE_STEVE;
	}

	@Override
	public ResourceLocation getTextureResource(BigCryPlayerCryAnimatable animatable, GeoRenderer<BigCryPlayerCryAnimatable> renderer) {
		if (renderer instanceof GeoReplacedEntityRenderer<?, ?> replacedRenderer) {
			Entity entity = replacedRenderer.getCurrentEntity();
			if (entity instanceof AbstractClientPlayer player) {
				// Uses the player's own m_108560_ texture, including for "slim" players, unlike
				// getTextureForEntity below.
				return player.m_108560_();
			}
		}
		return TEXTURE_STEVE;
	}

	@Override
	public ResourceLocation getAnimationResource(BigCryPlayerCryAnimatable animatable) {
		return ANIM;
	}

	public static ResourceLocation getModelForEntity(Entity entity) {
		if (entity instanceof AbstractClientPlayer player) {
			// Only the exact string "slim" from m_108564_ selects the Alex geometry; null or any
			// other value gets Steve.
			return "slim".equals(player.m_108564_()) ? MODEL_ALEX : MODEL_STEVE;
		}
		return MODEL_STEVE;
	}

	public static ResourceLocation getTextureForEntity(Entity entity) {
		if (entity instanceof AbstractClientPlayer player) {
			// Slim players get the built-in Alex texture here, not their own m_108560_ texture.
			if ("slim".equals(player.m_108564_())) {
				return TEXTURE_ALEX;
			}
			return player.m_108560_();
		}
		return TEXTURE_STEVE;
	}
}
