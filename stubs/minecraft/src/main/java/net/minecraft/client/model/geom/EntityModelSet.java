// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet: baked entity models.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
