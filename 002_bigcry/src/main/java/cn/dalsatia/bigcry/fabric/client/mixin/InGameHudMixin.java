/*
 * Draws an emotion readout after the injected class's render method returns. It fetches a CryData
 * snapshot for the local player's entity id from the crying tracker. Outside creative it fills a
 * bar and prints a percentage; in creative it prints only an infinity sign. The colour comes from
 * five emotion thresholds, and a translated phase hint sits above the value when the config
 * enables HUD tips.
 */
package cn.dalsatia.bigcry.fabric.client.mixin;

import cn.dalsatia.bigcry.common.config.BigCryConfig;
import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryStatusText;
import cn.dalsatia.bigcry.fabric.client.BigCryFabricClientCryingTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class InGameHudMixin {
    @Inject(method = "render", at = @At("RETURN"))
    private void bigCry$renderEmotionBar(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        // Skips drawing when the client flag field_1842 is set or field_1724 is null, since both
        // the entity id and the creative check below read field_1724.
        if (client.field_1690.field_1842 || client.field_1724 == null) {
            return;
        }

        int entityId = client.field_1724.method_5628();
        CryData data = BigCryFabricClientCryingTracker.createSnapshot(entityId);
        if (!shouldRender(data)) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        render(context, client.field_1772, screenWidth, screenHeight, data, client.field_1724.method_7337());
    }

    private static boolean shouldRender(CryData data) {
        return true;
    }

    private static void render(class_332 context, class_327 textRenderer, int screenWidth, int screenHeight, CryData data, boolean creative) {
        int barWidth = 182;
        int barHeight = 7;
        // Centres the 182-pixel bar horizontally and places it 30 pixels above the bottom; a
        // 480-wide screen gives x = (480 - 182) / 2 = 149.
        int x = (screenWidth - barWidth) / 2;
        int y = screenHeight - 30;

        if (!creative) {
            context.method_25294(x, y, x + barWidth, y + barHeight, 0xFF1E2330);
            // Caps emotion at CryLogic.MAX_EMOTION, then scales by a fixed 100. Emotion 40, under
            // a cap of at least 40, gives round(182 * 0.4) = round(72.8) = 73 pixels.
            int emotionWidth = Math.round(barWidth * (Math.min(data.getEmotion(), CryLogic.MAX_EMOTION) / 100f));
            int emotionColor = getEmotionColor(data.getEmotion());
            if (emotionWidth > 0) {
                context.method_25294(x, y, x + emotionWidth, y + barHeight, emotionColor);
            }
        }

        int barCenterY = y + barHeight / 2;
        // barHeight / 2 is integer 3, so the text baseline is y - 1, one pixel above the bar's top
        // edge; the hint goes 10 pixels higher still.
        int valueTextBaselineY = barCenterY - 4;
        int emotionColor = getEmotionColor(data.getEmotion());
        class_2561 title = creative
            ? class_2561.method_43470("∞")
            : class_2561.method_43470(data.getEmotion() + "%");

        // Value and hint text start 5 pixels right of the bar's end, and keep that column in
        // creative even though no bar is drawn there.
        int valueTextX = x + barWidth + 5;
        context.method_51439(textRenderer, title, valueTextX, valueTextBaselineY, emotionColor, false);

        if (BigCryConfig.isHudTipEnabled()) {
            String hintKey = CryStatusText.getPhaseKey(data);
            if (!hintKey.isEmpty()) {
                context.method_51439(textRenderer, class_2561.method_43471(hintKey), valueTextX, valueTextBaselineY - 10, emotionColor, false);
            }
        }
    }

    /**
     * Thresholds are checked from highest down and the first match wins, so 100 and above, 80-99,
     * 50-79, 25-49 and below 25 each get one colour; values over 100 keep the top colour.
     */
    private static int getEmotionColor(int emotion) {
        if (emotion >= 100) return 0xFFE45555;
        if (emotion >= 80) return 0xFFFF8A5B;
        if (emotion >= 50) return 0xFFF0D45A;
        if (emotion >= 25) return 0xFF78C6FF;
        return 0xFF63E38D;
    }
}
