// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client (local player, client level, options, renderers); posts ClientTickEvent.Post each tick.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * In this stub, tick only posts ClientTickEvent.Post, while the real client tick also updates the
 * game, level and screens and posts ClientTickEvent.Pre first.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player, f_91074_;
    public ClientLevel level, f_91073_;
    public MultiPlayerGameMode gameMode, f_91072_;
    public final Options options = new Options(), f_91066_ = options;
    public final Font font = new Font(), f_91062_ = font;
    private final Window window = new Window();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ResourceManager resourceManager = new ResourceManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    public static Minecraft getInstance() { return INSTANCE; }
    public Window getWindow() { return window; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public void tick() { NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); }
    public BlockRenderDispatcher m_91289_() { return getBlockRenderer(); }
    public EntityModelSet m_167973_() { return getEntityModels(); }
    public EntityRenderDispatcher m_91290_() { return getEntityRenderDispatcher(); }
    public static Minecraft m_91087_() { return getInstance(); }
    public ItemRenderer m_91291_() { return getItemRenderer(); }
    public ResourceManager m_91098_() { return getResourceManager(); }
    public Window m_91268_() { return getWindow(); }
}
