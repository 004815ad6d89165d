// Stand-in for GeckoLib's GeoReplacedEntityRenderer: loads the model's resources from the classpath, runs the controllers, shows what it drew.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Map;
import java.util.StringJoiner;
import net.minecraft.Shown;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;

public class GeoReplacedEntityRenderer<E extends class_1297, T extends GeoAnimatable> extends class_897<E> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final T animatable;
    protected E currentEntity;

    public GeoReplacedEntityRenderer(class_5617.class_5618 context, GeoModel<T> model, T animatable) { super(context); this.model = model; this.animatable = animatable; }
    public E getCurrentEntity() { return currentEntity; }
    private static String file(class_2960 id) { return class_3300.read("assets/" + id.method_12836() + "/" + id.method_12832()); }
    @Override public void method_3936(E entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        currentEntity = entity;
        class_2960 modelId = model.getModelResource(animatable, this), texture = model.getTextureResource(animatable, this), anim = model.getAnimationResource(animatable);
        // The model file is only parsed, never drawn; GeckoLib builds and renders its bones.
        JsonParser.parseString(file(modelId));
        JsonObject animations = JsonParser.parseString(file(anim)).getAsJsonObject().getAsJsonObject("animations");
        StringJoiner played = new StringJoiner(", ");
        for (AnimationController<?> c : animatable.getAnimatableInstanceCache().getManagerForId(entity.method_5628()).controllers)
            played.add(c.name + "=" + c.process(Map.of(DataTickets.ENTITY, entity), animatable.getTick(entity), animations));
        Shown.line("[render] " + entity.method_5477().getString() + ": GeckoLib " + getClass().getSimpleName() + " model " + modelId + " texture " + texture + " animation " + played);
    }
}
