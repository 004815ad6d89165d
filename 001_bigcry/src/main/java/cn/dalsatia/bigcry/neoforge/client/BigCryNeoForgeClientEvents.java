/*
 * Drives client behaviour each tick from the crying tracker. It trims tracker entries to the
 * players present in the world, switches the camera to third person while the local player cries
 * and restores it afterwards, keeps movement and action keys released, and turns key presses into
 * toggle packets to the server. Three static fields carry state between ticks: the previous crying
 * flag for edge detection, the previous sneak state so only fresh presses count, and the camera
 * type saved before crying. Crying players are drawn by a custom renderer instead of the normal
 * one, and tear particles are spawned for them on even ticks.
 */
package cn.dalsatia.bigcry.neoforge.client;

import cn.dalsatia.bigcry.neoforge.client.render.BigCryNeoForgePlayerCryRendererAccess;
import cn.dalsatia.bigcry.neoforge.network.BigCryNeoForgeCryingTogglePayload;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 这个类是BigCry模组在NeoForge平台上的客户端事件处理类。
 * 它是客户端玩家哭泣状态跟踪器、键位映射、粒子效果和渲染器之间的中介
 */
public final class BigCryNeoForgeClientEvents {
    /**
     * Sneak state from the previous tick, so holding sneak sends one stop request rather than one
     * per tick.
     */
    private static boolean lastSneakPressed;
    private static boolean wasLocalPlayerCrying;
    /**
     * Camera mode in use before crying began, or null when nothing is saved.
     */
    private static CameraType previousCameraType;

    private BigCryNeoForgeClientEvents() {
    }

    /**
     * 客户端注册键位映射
     * @param event 注册键位映射事件
     */
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(Objects.requireNonNull(BigCryNeoForgeKeyMappings.CRY));
    }

    /**
     * 客户端tick事件
     * @param event 客户端tick事件
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer localPlayer = mc.player;
        // With no local player the camera is still restored if the last tick saw crying, so the
        // saved view is not lost across a disconnect.
        if (localPlayer == null) {
//            如果本地玩家为空，说明客户端与服务器断开连接，需要恢复相机类型并将 lastSneakPressed 和 wasLocalPlayerCrying 都设置为 false。
            if (wasLocalPlayerCrying) {
                restoreCameraType(mc);
            }
            lastSneakPressed = false;
            wasLocalPlayerCrying = false;
            return;
        }
//        从游戏实例中获取当前的世界对象，游戏实例会携带以登录服务器玩家信息
        ClientLevel level = mc.level;
        if (level != null) {
//            创建一个 activePlayers 映射，包含当前服务器中玩家的实体 ID 和 UUID，用于同步哭泣状态
            HashMap<Integer, UUID> activePlayers = new HashMap<>(level.players().size());
            for (AbstractClientPlayer player : level.players()) {
                activePlayers.put(player.getId(), player.getUUID());
            }
            // Pruning runs before the tracker is read, so a reassigned entity ID cannot show
            // another player's old state this tick.
            BigCryNeoForgeClientCryingTracker.pruneTo(activePlayers);
        }

//        获取自己的哭泣状态
        boolean crying = BigCryNeoForgeClientCryingTracker.isCrying(localPlayer.getId());
        // gameTime is 0 without a level; the particle block below also checks level, so 0 never
        // spawns particles.
        long gameTime = level == null ? 0L : level.getGameTime();

        // 处于哭泣状态时
        if (crying) {
//            如果上一个 tick 自己本来没有在哭泣，才切第三人称
            if (!wasLocalPlayerCrying) {
                switchToThirdPerson(mc);
            }
            // setDown(false) only clears the current state, and input can set these keys down
            // again, so it is repeated on every crying tick.
            lockMovementKeys(mc);
            lockActionKeys(mc);
        } else if (wasLocalPlayerCrying) {
//            能够走到这里，说明玩家哭泣状态结束，恢复照相机类型
            // 检测到哭泣状态结束，恢复相机类型
            restoreCameraType(mc);

        }
        // 记录当前 tick 的哭泣状态，供下一个 tick 判断使用
        wasLocalPlayerCrying = crying;

        // 处理哭泣键消耗
        while (BigCryNeoForgeKeyMappings.CRY.consumeClick()) {
            if (!crying) {
                // 若未哭泣，发送开始哭泣请求到服务器
                PacketDistributor.sendToServer(new BigCryNeoForgeCryingTogglePayload(true));
            }
        }

        // 处理蹲伏键状态变化
        // 只在按键按下的瞬间检测，防止长按触发多个包
        boolean sneakPressed = mc.options.keyShift.isDown();
        // Rising edge only: sneak held over two ticks sends on the first (previous false) and not
        // on the second (previous true).
        if (crying && sneakPressed && !lastSneakPressed) {
            // 哭泣状态且检测到新的蹲伏按键按下，发送结束哭泣请求
            PacketDistributor.sendToServer(new BigCryNeoForgeCryingTogglePayload(false));
        }
        lastSneakPressed = sneakPressed;
//        世界存在且偶数 tick 时才进行粒子生成
        if (level != null && (gameTime & 1L) == 0L) {
            for (AbstractClientPlayer player : level.players()) {
                if (BigCryNeoForgeClientCryingTracker.isCrying(player.getId())) {
                    BigCryNeoForgeCryingParticles.spawn(mc, player, gameTime);
                }
            }
        }
    }

    /**
     * 玩家登出事件
     * @param event 玩家登出事件
     */
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer localPlayer = mc.player;
        // Reset only runs when the event's entity reports a non-client-side level and has the same
        // entity ID as the local player.
        if (!event.getEntity().level().isClientSide() && localPlayer != null
                && event.getEntity().getId() == localPlayer.getId()) {
            // 如果是本地玩家自己退出游戏
            restoreCameraType(mc); // 恢复相机类型到原来的值
            BigCryNeoForgeClientCryingTracker.clear(); // 清除所有哭泣跟踪数据
            lastSneakPressed = false; // 重置shift按键状态
            wasLocalPlayerCrying = false; // 重置哭泣状态
            return;
        }
    }

    /**
     * 玩家渲染事件
     * @param event 玩家渲染事件
     */
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
//        获取正在渲染的玩家实体
        Player player = event.getEntity();
        if (!BigCryNeoForgeClientCryingTracker.isCrying(player.getId())) {
            return;
        }
//        取消原版玩家渲染
        event.setCanceled(true);
//        计算平滑过渡后的玩家偏航角
        float yaw = Mth.lerp(event.getPartialTick(), player.yRotO, player.getYRot());
//        获取自定义的哭泣渲染器，并调用其 render 方法来渲染处于哭泣状态的玩家。传递的参数包括玩家实体、偏航角、部分刻度、姿态栈、渲染缓冲区和光照值
        BigCryNeoForgePlayerCryRendererAccess.get().render(player, yaw, event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }

    private static void switchToThirdPerson(Minecraft mc) {
//        如果 previousCameraType 为 null，说明当前还没有保存过之前的相机类型，此时将当前的相机类型保存到 previousCameraType 中。
        if (previousCameraType == null) {
            previousCameraType = mc.options.getCameraType();
        }
//        检查当前的相机类型是否不是 THIRD_PERSON_BACK，即不是第三人称。
        if (mc.options.getCameraType() != CameraType.THIRD_PERSON_BACK) {
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
    }

    private static void restoreCameraType(Minecraft mc) {
//        保存之前的相机类型并且当前相机类型不等于之前的相机类型
        if (previousCameraType != null && mc.options.getCameraType() != previousCameraType) {
//            将当前相机类型恢复到 previousCameraType
            mc.options.setCameraType(Objects.requireNonNull(previousCameraType));
        }
//        将 previousCameraType 设置为 null，清空保存的相机类型
        previousCameraType = null;
    }

    private static void lockMovementKeys(Minecraft mc) {
//        将刚刚记录下来的以及实时监听的人物动作相关的键的执行状态重置，其会一直保持重置状态，直到人物结束哭泣才会恢复
        mc.options.keyUp.setDown(false);
        mc.options.keyLeft.setDown(false);
        mc.options.keyDown.setDown(false);
        mc.options.keyRight.setDown(false);
        mc.options.keyJump.setDown(false);
        mc.options.keySprint.setDown(false);
    }

    /**
     * Clears attack, use and pick-block each crying tick, in the same way as lockMovementKeys.
     */
    private static void lockActionKeys(Minecraft mc) {
        mc.options.keyAttack.setDown(false);
        mc.options.keyUse.setDown(false);
        mc.options.keyPickItem.setDown(false);
    }
}
