// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.Advancement: a loaded advancement (1.21 wraps it in AdvancementHolder).
package net.minecraft.advancements;

public record Advancement(AdvancementHolder holder) {}
