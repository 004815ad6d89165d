// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderPlayerEvent: a player is drawn; cancelling Pre skips the vanilla renderer.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class RenderPlayerEvent extends PlayerEvent {
    private final float partialTick;
    private final PoseStack poseStack;
    private final MultiBufferSource buffers;
    private final int packedLight;
    /**
     * Unlike NeoForge's event, this one carries no PlayerRenderer, so getRenderer is absent, and
     * there is no Post event.
     */
    protected RenderPlayerEvent(Player p, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        super(p); this.partialTick = partialTick; this.poseStack = pose; this.buffers = buffers; this.packedLight = light;
    }
    public float getPartialTick() { return partialTick; }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    public int getPackedLight() { return packedLight; }
    public static class Pre extends RenderPlayerEvent implements ICancellableEvent {
        public Pre(Player p, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) { super(p, partialTick, pose, buffers, light); }
    }
}
