/*
 * Draws the crying HUD: a bar above the lower screen edge with an emotion segment and a
 * hidden-emotion segment after it, plus an emotion value line and an optional phase hint above it.
 * It reads a snapshot of the local player's state from the crying tracker and draws nothing while
 * all values are zero and the player is not crying.
 */
package cn.dalsatia.bigcry.fabric.client;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryStatusText;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class BigCryFabricHudOverlay {
    private BigCryFabricHudOverlay() {
    }

    public static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        // Skips drawing when the field_1842 option is set or when the local player or field_1761
        // is absent.
        if (client.field_1690.field_1842 || client.field_1724 == null || client.field_1761 == null) {
            return;
        }
        CryData data = BigCryFabricClientCryingTracker.createSnapshot(client.field_1724.method_5628());
        if (!shouldRender(data)) {
            return;
        }
        render(context, client.field_1772, context.method_51421(), context.method_51443(), data);
    }

    private static boolean shouldRender(CryData data) {
        // The bar appears as soon as either emotion value is positive or a cry is active, even
        // with zero emotion.
        return data.getEmotion() > 0 || data.getHiddenEmotion() > 0 || data.isCrying();
    }

    private static void render(class_332 context, class_327 textRenderer, int screenWidth, int screenHeight, CryData data) {
        int barWidth = 182;
        int barHeight = 4;
        // Centres the 182-pixel bar: on a 320-pixel-wide screen x = (320 − 182) / 2 = 69.
        int x = (screenWidth - barWidth) / 2;
        int y = screenHeight - 29;
        // A frame one pixel larger on every side is filled first, then the bar background is drawn
        // inside it.
        context.method_25294(x - 1, y - 1, x + barWidth + 1, y + barHeight + 1, -1342177280);
        context.method_25294(x, y, x + barWidth, y + barHeight, -14802128);
        // The value is clamped to MAX_EMOTION and scaled against 100: emotion 50 gives round(0.5 ×
        // 182) = 91 pixels.
        int emotionWidth = Math.round((Math.min(data.getEmotion(), CryLogic.MAX_EMOTION) / 100.0F) * barWidth);
        if (emotionWidth > 0) {
            context.method_25294(x, y, x + emotionWidth, y + barHeight, getEmotionColor(data.getEmotion()));
        }
        int hiddenWidth = Math.round((Math.min(data.getHiddenEmotion(), CryLogic.MAX_HIDDEN_EMOTION) / 100.0F) * barWidth);
        if (hiddenWidth > 0) {
            // The hidden segment starts where the emotion segment ends and is cut at the bar's
            // right edge: emotion 80 (146 px) plus hidden 40 (73 px) would reach 219 px, so it
            // stops at 182.
            context.method_25294(x + emotionWidth, y, Math.min(x + barWidth, x + emotionWidth + hiddenWidth), y + barHeight, 0xFF77C7FF);
        }
        class_2561 title = class_2561.method_43469("gui.big_cry.emotion_value", data.getEmotion(), CryLogic.MAX_EMOTION);
        if (data.getHiddenEmotion() > 0) {
            // The title is copied before the suffix is appended, so the translatable text it was
            // built from is not modified.
            title = title.method_27661().method_10852(class_2561.method_43469("gui.big_cry.hidden_emotion_suffix", data.getHiddenEmotion()));
        }
        String hintKey = CryStatusText.getPhaseKey(data);
        context.method_51439(textRenderer, title, x, y - 10, 0xE6F4FF, false);
        // An empty phase key means there is no hint, and the second line above the bar is left
        // blank.
        if (!hintKey.isEmpty()) {
            context.method_51439(textRenderer, class_2561.method_43471(hintKey), x, y - 20, 0xB9D8FF, false);
        }
    }

    /**
     * Checks run from highest to lowest, so each value gets the first band it reaches: 100 and
     * above, 80, 50, 25, and anything below 25 falls through to the last colour.
     */
    private static int getEmotionColor(int emotion) {
        if (emotion >= 100) {
            return 0xFFE45555;
        }
        if (emotion >= 80) {
            return 0xFFFF8A5B;
        }
        if (emotion >= 50) {
            return 0xFFF0D45A;
        }
        if (emotion >= 25) {
            return 0xFF78C6FF;
        }
        return 0xFF63E38D;
    }
}
