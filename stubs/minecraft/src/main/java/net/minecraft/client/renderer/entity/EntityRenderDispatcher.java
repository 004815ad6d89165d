// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.ItemInHandRenderer;

/**
 * Built with no arguments, unlike Minecraft's dispatcher.
 */
public class EntityRenderDispatcher {
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }
    public ItemInHandRenderer m_234586_() { return getItemInHandRenderer(); }
}
