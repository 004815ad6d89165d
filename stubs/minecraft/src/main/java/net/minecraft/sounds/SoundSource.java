// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: sound categories.
package net.minecraft.sounds;

/**
 * Fewer categories than Minecraft's enum, so the ordinals differ from the game's.
 */
public enum SoundSource { MASTER, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS }
