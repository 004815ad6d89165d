/*
 * Keeps each server player's crying state across logout, login and player cloning by storing it as
 * one compound tag under a fixed key in the player's persistent data. On logout the manager's live
 * CryData for the player's UUID is serialized and stored. On login the stored tag, if non-empty,
 * is parsed into a fresh CryData whose values are copied into the manager's instance. On clone the
 * stored tag is copied from the old player entity to the new one. writeToNBT and readFromNBT use
 * identical keys, so a round trip keeps every field.
 */
package cn.dalsatia.bigcry.neoforge.player;

import cn.dalsatia.bigcry.common.cry.CryData;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * NeoForge 状态持久化提供器
 *
 * <p>封装 NeoForge 玩家数据的 NBT 序列化与生命周期事件处理，
 * 使用 {@link PlayerEvent}（静态内部类）的事件。
 *
 * <h3>核心职责</h3>
 * <ul>
 *   <li>在玩家登出/登入/复制时 写入/读取/迁移 NBT 数据</li>
 *   <li>提供 {@link CryData} 与 {@link CompoundTag} 之间的双向序列化</li>
 * </ul>
 *
 * <h3>NBT 数据结构</h3>
 * <pre>
 * CompoundTag
 *   |-- emotion, hiddenEmotion, crying, passiveCry  (int / boolean)
 *   |-- cryPhase, cryLevel                            (String)
 *   |-- preCryTicks, cryTicks, emotionConsumeTimer   (int)
 *   |-- tearProgress, fatalCryCooldownTicks, rainStopCooldownTicks, seq (int)
 *   |-- lastCryStopGameTime                         (long)
 * </pre>
 *
 * <h3>枚举安全读取</h3>
 * <p>{@link #readPhase(String)} 与 {@link #readLevel(String)} 在解析 NBT 字符串时，
 * 对非法值使用 try-catch 兜底返回默认值（IDLE / NONE）
 *
 * @see BigCryNeoForgePlayerStateManager
 */
public final class NeoForgeCryingStateProvider {

    /**
     * Key for the tag inside persistent data; tags saved under a different key are not read back
     * by these handlers.
     */
    public static final String IDENTIFIER = "big_cry:crying_state";

    /**
     * Copies only the tag already in persistent data, not the manager's live state.
     */
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getOriginal() instanceof ServerPlayer original
                && event.getEntity() instanceof ServerPlayer clone) {
            // getCompound yields an empty tag when the key is absent, so a player with nothing
            // saved skips the put below.
            CompoundTag nbt = original.getPersistentData().getCompound(IDENTIFIER);
            if (!nbt.isEmpty()) {
                // A copy is stored so the original and clone never share one mutable tag.
                clone.getPersistentData().put(IDENTIFIER, Objects.requireNonNull(nbt.copy()));
            }
        }
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CryData data = BigCryNeoForgePlayerStateManager.get(player.getUUID());
            // Overwrites any earlier tag under the key with the manager's current values.
            CompoundTag nbt = writeToNBT(data);
            player.getPersistentData().put(IDENTIFIER, Objects.requireNonNull(nbt));
        }
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag nbt = player.getPersistentData().getCompound(IDENTIFIER);
            // An empty tag means nothing was saved, and the manager's data is left untouched.
            if (!nbt.isEmpty()) {
                CryData data = readFromNBT(nbt);
                CryData managerData = BigCryNeoForgePlayerStateManager.get(player.getUUID());
                // Updates the manager's existing instance in place instead of replacing it.
                managerData.copyFrom(data);
            }
        }
    }

    public static CompoundTag writeToNBT(CryData data) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("emotion", data.getEmotion());
        tag.putInt("hiddenEmotion", data.getHiddenEmotion());
        tag.putBoolean("crying", data.isCrying());
        tag.putBoolean("passiveCry", data.isPassiveCry());
        // Stores the enum constant name, which readPhase turns back into a constant; renaming a
        // constant makes older saves fall back to the default.
        tag.putString("cryPhase", Objects.requireNonNull(data.getCryPhase().name()));
        tag.putString("cryLevel", Objects.requireNonNull(data.getCryLevel().name()));
        tag.putInt("preCryTicks", data.getPreCryTicks());
        tag.putInt("cryTicks", data.getCryTicks());
        tag.putInt("emotionConsumeTimer", data.getEmotionConsumeTimer());
        tag.putInt("tearProgress", data.getTearProgress());
        tag.putLong("lastCryStopGameTime", data.getLastCryStopGameTime());
        tag.putInt("fatalCryCooldownTicks", data.getFatalCryCooldownTicks());
        tag.putInt("rainStopCooldownTicks", data.getRainStopCooldownTicks());
        // Key is "seq" rather than the getter's name; readFromNBT must use the same key.
        tag.putInt("seq", data.getCrySequence());
        return tag;
    }

    /**
     * Missing keys read as 0, false or an empty string through the CompoundTag getters, so a tag
     * lacking a field restores that field as zero or false.
     */
    public static CryData readFromNBT(CompoundTag nbt) {
        CryData data = new CryData();
        data.setEmotion(nbt.getInt("emotion"));
        data.setHiddenEmotion(nbt.getInt("hiddenEmotion"));
        data.setCrying(nbt.getBoolean("crying"));
        data.setPassiveCry(nbt.getBoolean("passiveCry"));
        data.setCryPhase(readPhase(nbt.getString("cryPhase")));
        data.setCryLevel(readLevel(nbt.getString("cryLevel")));
        data.setPreCryTicks(nbt.getInt("preCryTicks"));
        data.setCryTicks(nbt.getInt("cryTicks"));
        data.setEmotionConsumeTimer(nbt.getInt("emotionConsumeTimer"));
        data.setTearProgress(nbt.getInt("tearProgress"));
        data.setLastCryStopGameTime(nbt.getLong("lastCryStopGameTime"));
        data.setFatalCryCooldownTicks(nbt.getInt("fatalCryCooldownTicks"));
        data.setRainStopCooldownTicks(nbt.getInt("rainStopCooldownTicks"));
        data.setCrySequence(nbt.getInt("seq"));
        return data;
    }

    private static cn.dalsatia.bigcry.common.cry.CryPhase readPhase(String value) {
        try {
            // A missing "cryPhase" key reads as an empty string, which valueOf rejects, so the
            // result is IDLE.
            return cn.dalsatia.bigcry.common.cry.CryPhase.valueOf(value);
        } catch (IllegalArgumentException ignored) {
            return cn.dalsatia.bigcry.common.cry.CryPhase.IDLE;
        }
    }

    private static cn.dalsatia.bigcry.common.cry.CryLevel readLevel(String value) {
        try {
            // Same fallback as readPhase: any name with no matching constant yields NONE.
            return cn.dalsatia.bigcry.common.cry.CryLevel.valueOf(value);
        } catch (IllegalArgumentException ignored) {
            return cn.dalsatia.bigcry.common.cry.CryLevel.NONE;
        }
    }
}
