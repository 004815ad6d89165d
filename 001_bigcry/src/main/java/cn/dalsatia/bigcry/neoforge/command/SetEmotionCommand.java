/*
 * Registers the /bigcry command tree with two branches. The setemo branch sets a chosen player's
 * emotion value through the shared cry logic, and hudtip on|off toggles the HUD tip setting in the
 * shared config. Both branches reply to the caller with a success message. The emotion argument is
 * parsed as a non-negative integer before the handler runs.
 */
package cn.dalsatia.bigcry.neoforge.command;

import cn.dalsatia.bigcry.common.config.BigCryConfig;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.neoforge.player.BigCryNeoForgePlayerStateManager;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SetEmotionCommand {
    public static void register(@Nonnull CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("bigcry")
                        .then(Commands.literal("setemo")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("player", Objects.requireNonNull(EntityArgument.player()))
                                        .then(Commands.argument("emotion", Objects.requireNonNull(IntegerArgumentType.integer(0)))
                                                .executes(SetEmotionCommand::setEmotion))))
                        .then(Commands.literal("hudtip")
                                .then(Commands.literal("on")
                                        .executes(ctx -> setHudTip(ctx, true)))
                                .then(Commands.literal("off")
                                        .executes(ctx -> setHudTip(ctx, false)))));
    }

    private static int setHudTip(CommandContext<CommandSourceStack> context, boolean enabled) {
        BigCryConfig.setHudTipEnabled(enabled);
        context.getSource().sendSuccess(
                () -> Component.translatable(enabled
                        ? "command.big_cry.hudtip.on"
                        : "command.big_cry.hudtip.off"),
                false);
        // Returning 1 reports a single successful run to Brigadier.
        return 1;
    }

    private static int setEmotion(@Nonnull CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Throws CommandSyntaxException when the selector finds no player.
        ServerPlayer player = EntityArgument.getPlayer(Objects.requireNonNull(context), "player");
        int emotion = IntegerArgumentType.getInteger(Objects.requireNonNull(context), "emotion");

        CryLogic.setEmotionDirectly(BigCryNeoForgePlayerStateManager.get(player.getUUID()), emotion);
        // Passing true also broadcasts the message to operators, whereas hudtip passes false and
        // replies only to the sender.
        context.getSource().sendSuccess(() -> Component.literal("Set " + player.getName().getString() + "'s emotion to " + emotion), true);
        // The command result is the emotion value itself; for example, setemo @p 0 yields 0.
        return emotion;
    }
}
