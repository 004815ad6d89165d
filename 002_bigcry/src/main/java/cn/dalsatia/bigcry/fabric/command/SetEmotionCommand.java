/*
 * Registers the /bigcry command tree on a Brigadier dispatcher with two branches. The setemo
 * branch writes an emotion value into a player's stored state through CryLogic. The hudtip on/off
 * branch toggles the HUD hint flag in BigCryConfig. Both report back to the command source.
 */
package cn.dalsatia.bigcry.fabric.command;

import cn.dalsatia.bigcry.common.config.BigCryConfig;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricPlayerStateManager;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class SetEmotionCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("bigcry")
            .then(class_2170.method_9247("setemo")
                .requires(source -> {
                    // Only a class_3222 entity with permission level 2 passes, so a source with no
                    // entity, or a non-player entity, is refused.
                    class_1297 sourceEntity = source.method_9228();
                    return sourceEntity instanceof class_3222 player && player.method_5687(2);
                })
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("emotion", IntegerArgumentType.integer(0))
                        .executes(SetEmotionCommand::setEmotion))))
            .then(class_2170.method_9247("hudtip")
                .then(class_2170.method_9247("on").executes(ctx -> setHudTip(ctx, true)))
                .then(class_2170.method_9247("off").executes(ctx -> setHudTip(ctx, false)))));
    }

    private static int setHudTip(CommandContext<class_2168> context, boolean enabled) {
        BigCryConfig.setHudTipEnabled(enabled);
        // The feedback uses a translation key, while setEmotion's message is a literal English
        // string.
        context.getSource().method_9226(() -> class_2561.method_43471(enabled ? "command.big_cry.hudtip.on" : "command.big_cry.hudtip.off"), false);
        return 1;
    }

    private static int setEmotion(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        int emotion = IntegerArgumentType.getInteger(context, "emotion");
        // State is looked up by the target's method_5667 value, and the raw parsed value goes to
        // CryLogic.setEmotionDirectly.
        CryLogic.setEmotionDirectly(BigCryFabricPlayerStateManager.get(player.method_5667()), emotion);
        context.getSource().method_9226(() -> class_2561.method_43470("Set " + player.method_5477().getString() + "'s emotion to " + emotion), true);
        // Returns the emotion itself as the command result, so setting 0 gives a result of 0.
        return emotion;
    }
}
