// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer: a player on the client; default skin by UUID (wide Steve or slim Alex).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, String name) { super(level, name); }
    /**
     * Always returns a default skin picked from the UUID, while Minecraft's player returns its
     * downloaded skin when one is known.
     */
    public PlayerSkin getSkin() {
        boolean slim = (getUUID().hashCode() & 1) != 0;
        return new PlayerSkin(ResourceLocation.withDefaultNamespace(slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png"), slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE);
    }
    public ResourceLocation getSkinTextureLocation() { return getSkin().texture(); }
    public String getModelName() { return getSkin().model() == PlayerSkin.Model.SLIM ? "slim" : "default"; }
    public void syncFrom(Player p) {
        f_19859_ = yRotO = p.yRotO; f_19797_ = tickCount = p.tickCount; gameType = p.gameMode(); setId(p.getId()); setHealth(p.getHealth());
        moveTo(p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot());
    }
    public String m_108564_() { return getModelName(); }
    public ResourceLocation m_108560_() { return getSkinTextureLocation(); }
}
