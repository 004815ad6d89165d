// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode: the client's game mode handler.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
}
