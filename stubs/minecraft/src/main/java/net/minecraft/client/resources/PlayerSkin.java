// Stand-in for Minecraft's net.minecraft.client.resources.PlayerSkin: a player's skin texture.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture) {}
