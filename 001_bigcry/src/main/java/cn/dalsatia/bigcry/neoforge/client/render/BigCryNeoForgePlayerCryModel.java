/*
 * Tells GeckoLib which geometry, texture and animation to use for a crying player. It picks per
 * player from the entity that the replaced-entity renderer is currently drawing. The
 * renderer-aware overloads look that entity up. When the renderer is not a replaced-entity
 * renderer, or the entity is not a client player, they fall back to the wide-arm geometry and the
 * default wide skin. Slim-armed skins get a separate geometry, and every player shares one
 * animation file.
 */
package cn.dalsatia.bigcry.neoforge.client.render;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;

public final class BigCryNeoForgePlayerCryModel extends GeoModel<BigCryNeoForgePlayerCryAnimatable> {
    private static final ResourceLocation MODEL_STEVE = BigCryNeoForgePlayerCryAnimatable.id("geo/friendship_player.geo.json");
    private static final ResourceLocation MODEL_ALEX = BigCryNeoForgePlayerCryAnimatable.id("geo/alex.geo.json");
    private static final ResourceLocation ANIM = BigCryNeoForgePlayerCryAnimatable.id("animations/cry.animation.json");

    private static final ResourceLocation TEXTURE_STEVE = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");
    private static final ResourceLocation TEXTURE_ALEX = ResourceLocation.withDefaultNamespace("textures/entity/player/slim/alex.png");

    @Override
    public ResourceLocation getModelResource(BigCryNeoForgePlayerCryAnimatable animatable) {
        // Without a renderer there is no entity to inspect, so the wide geometry is the default.
        return MODEL_STEVE;
    }

    @Override
    public ResourceLocation getModelResource(BigCryNeoForgePlayerCryAnimatable animatable,
            GeoRenderer<BigCryNeoForgePlayerCryAnimatable> renderer) {
        Entity entity = renderer instanceof GeoReplacedEntityRenderer<?, ?> replaced
                ? replaced.getCurrentEntity()
                : null;
        return getModelForEntity(entity);
    }

    @Override
    public ResourceLocation getTextureResource(BigCryNeoForgePlayerCryAnimatable animatable) {
        return TEXTURE_STEVE;
    }

    @Override
    public ResourceLocation getTextureResource(BigCryNeoForgePlayerCryAnimatable animatable,
            GeoRenderer<BigCryNeoForgePlayerCryAnimatable> renderer) {
        if (renderer instanceof GeoReplacedEntityRenderer<?, ?> replacedRenderer) {
            Entity entity = replacedRenderer.getCurrentEntity();
            if (entity instanceof AbstractClientPlayer player) {
                // Uses the player's own skin texture, so the crying model shows that player's
                // skin.
                return player.getSkin().texture();
            }
        }
        return TEXTURE_STEVE;
    }

    @Override
    public ResourceLocation getAnimationResource(BigCryNeoForgePlayerCryAnimatable animatable) {
        return ANIM;
    }

    public static ResourceLocation getModelForEntity(Entity entity) {
        if (entity instanceof AbstractClientPlayer player) {
            // The skin's declared model type decides the geometry: SLIM gives the alex geometry,
            // and any other type gives the wide one.
            if (player.getSkin().model() == PlayerSkin.Model.SLIM) {
                return MODEL_ALEX;
            }
            return MODEL_STEVE;
        }
        return MODEL_STEVE;
    }

    public static ResourceLocation getTextureForEntity(Entity entity) {
        if (entity instanceof AbstractClientPlayer player) {
            ResourceLocation skinTexture = player.getSkin().texture();
            // Unlike getTextureResource, this helper chooses by texture path. Any path containing
            // "slim" maps to the built-in alex texture; for example,
            // textures/entity/player/slim/x.png gives TEXTURE_ALEX. Other paths return the
            // player's own skin.
            if (skinTexture != null && skinTexture.getPath().contains("slim")) {
                return TEXTURE_ALEX;
            }
            return player.getSkin().texture();
        }
        return TEXTURE_STEVE;
    }
}
