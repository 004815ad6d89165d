// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderGuiEvent: the HUD is drawn.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final GuiGraphics guiGraphics;
    protected RenderGuiEvent(GuiGraphics g) { guiGraphics = g; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    /**
     * Pre is not cancellable here, whereas NeoForge's RenderGuiEvent.Pre is.
     */
    public static class Pre extends RenderGuiEvent { public Pre(GuiGraphics g) { super(g); } }
}
