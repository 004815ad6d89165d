// Stand-in for Minecraft's net.minecraft.commands.Commands: command tree builders.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String a0, ArgumentType<T> a1) { return argument(a0, a1); }
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String a0) { return literal(a0); }
}
