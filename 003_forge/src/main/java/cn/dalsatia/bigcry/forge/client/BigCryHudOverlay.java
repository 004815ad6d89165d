/*
 * Draws the local player's emotion on the HUD each frame: a 182 by 7 bar centred 30 pixels above
 * the screen bottom and a percentage label to its right. When enabled in config, a phase hint is
 * drawn above the label, and all of it is coloured by emotion level. The data comes from a tracker
 * snapshot of the local player.
 */
package cn.dalsatia.bigcry.forge.client;

import cn.dalsatia.bigcry.common.config.BigCryConfig;
import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.common.cry.CryStatusText;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "big_cry", value = Dist.CLIENT)
public final class BigCryHudOverlay {
    private BigCryHudOverlay() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        // Skips drawing when f_92062_ is set or when either client field is null.
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null || mc.f_91072_ == null) {
            return;
        }

        LocalPlayer player = mc.f_91074_;
        int entityId = player.m_19879_();
        CryData data = BigCryClientCryingTracker.createSnapshot(entityId);
        if (!shouldRender(data)) {
            return;
        }

        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        render(event.getGuiGraphics(), mc.f_91062_, screenWidth, screenHeight, data, player.m_7500_());
    }

    private static boolean shouldRender(CryData data) {
        return true;
    }

    private static void render(GuiGraphics guiGraphics, Font font, int screenWidth, int screenHeight, CryData data, boolean creative) {
        int barWidth = 182;
        int barHeight = 7;
        int x = (screenWidth - barWidth) / 2;
        int y = screenHeight - 30;

        // Creative players get no bar, and their label shows ∞ instead of a percentage.
        if (!creative) {
            guiGraphics.m_280509_(x, y, x + barWidth, y + barHeight, 0xFF1E2330);
            // Emotion 50, under the cap, gives round(182 × 0.5) = 91 pixels. A zero or negative
            // emotion gives no positive width, so the fill is skipped.
            int emotionWidth = Math.round(barWidth * (Math.min(data.getEmotion(), CryLogic.MAX_EMOTION) / 100F));
            int emotionColor = getEmotionColor(data.getEmotion());
            if (emotionWidth > 0) {
                guiGraphics.m_280509_(x, y, x + emotionWidth, y + barHeight, emotionColor);
            }
        }

        int barCenterY = y + barHeight / 2;
        // Centres the label vertically on the bar by subtracting half of font.f_92710_ from the
        // bar's middle row.
        int valueTextBaselineY = barCenterY - font.f_92710_ / 2;
        int emotionColor = getEmotionColor(data.getEmotion());
        String title = creative ? "∞" : data.getEmotion() + "%";
        int valueTextX = x + barWidth + 5;
        guiGraphics.m_280056_(font, title, valueTextX, valueTextBaselineY, emotionColor, false);

        if (BigCryConfig.isHudTipEnabled()) {
            String hintKey = CryStatusText.getPhaseKey(data);
            if (!hintKey.isEmpty()) {
                String hintText = Objects.requireNonNull(Component.m_237115_(hintKey).getString());
                // The hint sits 10 pixels above the value label. An empty key from CryStatusText
                // means no hint is drawn.
                guiGraphics.m_280056_(font, hintText, valueTextX, valueTextBaselineY - 10, emotionColor, false);
            }
        }

    }

    /**
     * Thresholds are checked from the top down and the first match wins. Emotion 60 gets the third
     * colour, 100 or more gets the first, and anything under 25 gets the last.
     */
    private static int getEmotionColor(int emotion) {
        if (emotion >= 100) return 0xFFE45555;
        if (emotion >= 80) return 0xFFFF8A5B;
        if (emotion >= 50) return 0xFFF0D45A;
        if (emotion >= 25) return 0xFF78C6FF;
        return 0xFF63E38D;
    }
}
