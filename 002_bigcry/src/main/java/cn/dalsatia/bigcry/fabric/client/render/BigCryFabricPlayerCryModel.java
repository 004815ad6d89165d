/*
 * Chooses GeckoLib resources for the crying player. It uses one shared animation file, picks one
 * of two geometry files from the skin's model type, and uses the player's own skin texture. The
 * renderer-aware overloads read the entity being drawn from a GeoReplacedEntityRenderer. The
 * single-argument overloads, and any non-player entity, fall back to the Steve geometry and
 * texture.
 */
package cn.dalsatia.bigcry.fabric.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;

@Environment(EnvType.CLIENT)
public final class BigCryFabricPlayerCryModel extends GeoModel<BigCryFabricPlayerCryAnimatable> {
    /**
     * Geometry and animation paths are in the big_cry namespace, while the two textures are built
     * with method_60656 from vanilla player texture paths.
     */
    private static final class_2960 MODEL_STEVE = BigCryFabricPlayerCryAnimatable.id("geo/friendship_player.geo.json");
    private static final class_2960 MODEL_ALEX = BigCryFabricPlayerCryAnimatable.id("geo/alex.geo.json");
    private static final class_2960 ANIM = BigCryFabricPlayerCryAnimatable.id("animations/cry.animation.json");
    private static final class_2960 TEXTURE_STEVE = class_2960.method_60656("textures/entity/player/wide/steve.png");
    private static final class_2960 TEXTURE_ALEX = class_2960.method_60656("textures/entity/player/slim/alex.png");

    @Override
    public class_2960 getModelResource(BigCryFabricPlayerCryAnimatable animatable) {
        // Fallback to Steve model - actual model selected per-entity via getModelForEntity
        return MODEL_STEVE;
    }

    @Override
    public class_2960 getModelResource(BigCryFabricPlayerCryAnimatable animatable, GeoRenderer<BigCryFabricPlayerCryAnimatable> renderer) {
        // Any other renderer type yields a null entity, which getModelForEntity maps to the Steve
        // geometry.
        class_1297 entity = renderer instanceof GeoReplacedEntityRenderer<?, ?> ger
            ? ger.getCurrentEntity() : null;
        return getModelForEntity(entity);
    }

    @Override
    public class_2960 getTextureResource(BigCryFabricPlayerCryAnimatable animatable) {
        // Fallback - actual texture selected per renderer call
        return TEXTURE_STEVE;
    }

    @Override
    public class_2960 getTextureResource(BigCryFabricPlayerCryAnimatable animatable, GeoRenderer<BigCryFabricPlayerCryAnimatable> renderer) {
        if (renderer instanceof GeoReplacedEntityRenderer<?, ?> ger) {
            class_1297 entity = ger.getCurrentEntity();
            // Reads comp_1626 from the player's skin record, so each player is drawn with their
            // own texture.
            if (entity instanceof class_742 player) {
                return player.method_52814().comp_1626();
            }
        }
        return TEXTURE_STEVE;
    }

    @Override
    public class_2960 getAnimationResource(BigCryFabricPlayerCryAnimatable animatable) {
        // One animation file serves both geometry files.
        return ANIM;
    }

    /**
     * Returns MODEL_ALEX only for a player whose skin record's comp_1629 equals field_41122; every
     * other player, and any non-player or null entity, gets MODEL_STEVE.
     */
    public static class_2960 getModelForEntity(class_1297 entity) {
        if (entity instanceof class_742 player) {
            // Use the skin's arm model to detect slim/alex
            if (player.method_52814().comp_1629() == class_8685.class_7920.field_41122) {
                return MODEL_ALEX;
            }
            return MODEL_STEVE;
        }
        return MODEL_STEVE;
    }

    /**
     * Get the player's skin texture for the given entity.
     * Returns Steve texture as fallback.
     */
    public static class_2960 getTextureForEntity(class_1297 entity) {
        // When the skin identifier's method_12832 string contains "slim", for example a path under
        // textures/entity/player/slim/, the vanilla Alex texture is returned instead; other player
        // skins come back as they are.
        if (entity instanceof class_742 player) {
            class_2960 skinTexture = player.method_52814().comp_1626();
            // Check if it's an Alex (slim) skin by checking the path
            if (skinTexture != null && skinTexture.method_12832().contains("slim")) {
                return TEXTURE_ALEX;
            }
            return player.method_52814().comp_1626();
        }
        return TEXTURE_STEVE;
    }
}
