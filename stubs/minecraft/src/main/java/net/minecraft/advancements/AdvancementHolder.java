// Stand-in for Minecraft's net.minecraft.advancements.AdvancementHolder: a loaded advancement with its criteria and title.
package net.minecraft.advancements;

import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Set<String> criteria, Component title) {}
