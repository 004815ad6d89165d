// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider: makes a renderer from the client's render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);
    class Context {
        /**
         * Ignores every argument and offers no getters, unlike Minecraft's Context, which keeps
         * them for renderers.
         */
        public Context(EntityRenderDispatcher d, ItemRenderer i, BlockRenderDispatcher b, ItemInHandRenderer h, ResourceManager r, EntityModelSet m, Font f) {}
    }
}
