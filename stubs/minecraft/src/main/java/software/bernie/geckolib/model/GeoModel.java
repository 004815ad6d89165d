// Stand-in for GeckoLib's software.bernie.geckolib.model.GeoModel: names the geo model, texture and animation file of an animatable.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Names resources only; GeckoLib's model also bakes geometry and applies animations.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);
    public ResourceLocation getModelResource(T animatable, GeoRenderer<T> renderer) { return getModelResource(animatable); }
    public ResourceLocation getTextureResource(T animatable, GeoRenderer<T> renderer) { return getTextureResource(animatable); }
}
