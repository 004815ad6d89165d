/*
 * Draws the local player's emotion bar, a value label and an optional phase tip just above the
 * hotbar, before the normal GUI renders each frame. Values come from a CryData snapshot taken from
 * the tracker, so an untracked player shows the defaults of a new CryData. Creative players get no
 * bar, and an infinity sign replaces the percentage.
 */
package cn.dalsatia.bigcry.neoforge.client;

import cn.dalsatia.bigcry.common.config.BigCryConfig;
import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryStatusText;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

public final class BigCryNeoForgeHudOverlay {
    private BigCryNeoForgeHudOverlay() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        // 获取 Minecraft 实例和本地玩家
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;

        // 检查玩家和游戏模式是否存在
        if (mc.options.hideGui || player == null || mc.gameMode == null) {
            return;
        }

        // 获取本地玩家的 CryData 快照
        CryData data = BigCryNeoForgeClientCryingTracker.createSnapshot(player.getId());

        // 检查是否应该渲染 HUD
        if (!shouldRender(data)) {
            return;
        }

        // 获取屏幕宽度和高度
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // 渲染 HUD
        render(event.getGuiGraphics(), mc.font, screenWidth, screenHeight, data, player.isCreative());
    }

    private static boolean shouldRender(CryData data) {
        return true;
    }

    private static void render(GuiGraphics guiGraphics, Font font, int screenWidth, int screenHeight, CryData data, boolean creative) {
//        计算 HUD 的位置和尺寸。
        int barWidth = 182;
        int barHeight = 7;
        // Centred horizontally and 30 px above the bottom edge; with a GUI width of 400 the bar
        // spans x 109 to 291.
        int x = (screenWidth - barWidth) / 2;
        int y = screenHeight - 30;

//        在 HUD 上绘制情感条，显示当前情感值和背景。
        if (!creative) {
//            在 HUD 上绘制情感条的背景。
            guiGraphics.fill(x, y, x + barWidth, y + barHeight, 0xFF1E2330);
//            计算情感条的宽度，并根据情感值的不同设置颜色。
            int emotionWidth = Math.round(barWidth * (Math.min(data.getEmotion(), 100) / 100.0F));
            int emotionColor = getEmotionColor(data.getEmotion());
            if (emotionWidth > 0) {
//                在 HUD 上绘制情感条，显示当前情感值。
                guiGraphics.fill(x, y, x + emotionWidth, y + barHeight, emotionColor);
            }
        }

//        在 HUD 上绘制情感值文本。
        int textY = y + barHeight / 2 - font.lineHeight / 2;
        int textColor = getEmotionColor(data.getEmotion());
        // The label is drawn even in creative, where it reads as infinity but keeps the colour of
        // the emotion band.
        String text = creative ? "∞" : data.getEmotion() + "%";
        int valueX = x + barWidth + 5;
        guiGraphics.drawString(font, text, valueX, textY, textColor, false);

//        在 HUD 上绘制提示文本，根据哭泣阶段和情感值显示不同的提示。
        if (BigCryConfig.isHudTipEnabled()) {
            String phaseKey = CryStatusText.getPhaseKey(data);
            if (!phaseKey.isEmpty()) {
                String translatedText = Component.translatable(phaseKey).getString();
                guiGraphics.drawString(font, translatedText, valueX, textY - 10, textColor, false);
            }
        }
    }

    /**
     * Five bands, checked from highest to lowest: 100 and up, 80 to 99, 50 to 79, 25 to 49, and
     * anything lower, negatives included; 60 falls in the 50 band.
     */
    private static int getEmotionColor(int emotion) {
//        根据情感值的不同，返回相应的颜色。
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
