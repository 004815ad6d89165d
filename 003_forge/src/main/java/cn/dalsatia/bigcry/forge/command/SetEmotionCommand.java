/*
 * Registers the /bigcry command tree with Brigadier and handles its two branches. setemo is gated
 * by source.m_6761_(2); it resolves a player and a non-negative integer and writes the number into
 * that player's crying-state capability through CryLogic.setEmotionDirectly. hudtip on or off sets
 * a config flag through BigCryConfig. Each handler sends a translatable or plain feedback message
 * to the command source.
 */
package cn.dalsatia.bigcry.forge.command;

import cn.dalsatia.bigcry.common.config.BigCryConfig;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.forge.player.CryingStateProvider;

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

/**
 * Implements the /bigcry command for Forge.
 */
public class SetEmotionCommand {
	
	/**
	 * Registers the command.
	 * /bigcry setemo <player> <emotion> (emotion is a non-negative integer)
	 * /bigcry hudtip on|off
	 */
	public static void register(@Nonnull CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.m_82127_("bigcry")
			.then(Commands.m_82127_("setemo")
				.requires(source -> source.m_6761_(2))
				.then(Commands.m_82129_("player", Objects.requireNonNull(EntityArgument.m_91466_()))
					.then(Commands.m_82129_("emotion", Objects.requireNonNull(IntegerArgumentType.integer(0)))
						.executes(SetEmotionCommand::setEmotion)
					)
				)
			)
			.then(Commands.m_82127_("hudtip")
				.then(Commands.m_82127_("on")
					.executes(ctx -> setHudTip(ctx, true))
				)
				.then(Commands.m_82127_("off")
					.executes(ctx -> setHudTip(ctx, false))
				)
			)
		);
	}

	private static int setHudTip(CommandContext<CommandSourceStack> context, boolean enabled) {
		// Changes the setting held in BigCryConfig; this handler reads no player, so it acts the
		// same whoever runs it.
		BigCryConfig.setHudTipEnabled(enabled);
		context.getSource().m_288197_(() ->
				Component.m_237115_(enabled ? "command.big_cry.hudtip.on" : "command.big_cry.hudtip.off"), false);
		// Returning 1 reports one success to Brigadier.
		return 1;
	}
	
	/**
	 * Logic for executing the emotion set.
	 */
	private static int setEmotion(@Nonnull CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		ServerPlayer player = EntityArgument.m_91474_(Objects.requireNonNull(context), "player");
		int emotion = IntegerArgumentType.getInteger(Objects.requireNonNull(context), "emotion");
		
		// A player without the capability is left unchanged, yet the feedback below is still sent.
		player.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
			CryLogic.setEmotionDirectly(state.getData(), emotion);
		});
		
		context.getSource().m_288197_(() -> Component.m_237113_("Set " + player.m_7755_().getString() + "'s emotion to " + emotion), true);
		
		// The emotion value doubles as the command's result, so setting 0 returns 0.
		return emotion;
	}
}
