// Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoReplacedEntityRenderer: loads the model's geo, texture and animation files from the classpath and runs its controllers for the drawn entity.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.GeckoLibClient;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;

public class GeoReplacedEntityRenderer<E extends Entity, T extends GeoAnimatable> extends EntityRenderer<E> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final T animatable;
    protected E currentEntity;
    public GeoReplacedEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model, T animatable) { super(context); this.model = model; this.animatable = animatable; }
    public GeoModel<T> getGeoModel() { return model; }
    public E getCurrentEntity() { return currentEntity; }
    /**
     * No geometry is drawn here. The geo file is only checked for a minecraft:geometry entry, the
     * texture is read and then discarded, and a summary line goes to MinecraftServer.OUT, whereas
     * GeckoLib renders the baked model.
     */
    @Override public void render(E entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (!GeckoLibClient.initialized) throw new IllegalStateException("GeckoLib client was not initialised");
        currentEntity = entity;
        ResourceLocation geo = model.getModelResource(animatable, this), texture = model.getTextureResource(animatable, this), anim = model.getAnimationResource(animatable);
        if (!read(geo).has("minecraft:geometry")) throw new IllegalStateException("No geometry in " + geo);
        try (InputStream in = Minecraft.getInstance().getResourceManager().open(texture)) { in.readAllBytes(); } catch (IOException e) { throw new UncheckedIOException(e); }
        Map<String, Double> lengths = new HashMap<>();
        read(anim).getAsJsonObject("animations").entrySet().forEach(e -> lengths.put(e.getKey(), e.getValue().getAsJsonObject().has("animation_length") ? e.getValue().getAsJsonObject().get("animation_length").getAsDouble() * 20 : 0));
        double tick = animatable.getTick(entity) + partialTick;
        List<String> playing = new ArrayList<>();
        for (AnimationController<T> c : animatable.getAnimatableInstanceCache().<T>getManagerForId(entity.getId()).getAnimationControllers()) {
            AnimationState<T> state = new AnimationState<>(animatable);
            state.setData(DataTickets.ENTITY, entity);
            playing.add(c.getName() + "=" + c.process(state, tick, lengths));
        }
        MinecraftServer.OUT.accept("render " + entity + ": " + getClass().getSimpleName() + ", model " + geo + ", texture " + texture + ", animation " + playing);
    }
    private static JsonObject read(ResourceLocation id) {
        try (InputStream in = Minecraft.getInstance().getResourceManager().open(id)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
