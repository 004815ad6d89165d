/*
 * Keeps one CryData per player UUID in a concurrent static map and saves each entry as <uuid>.nbt
 * in a big_cry_data folder under the path from server.method_3831. init registers loadAll for
 * server start and saveAll for server stop. savePlayer and loadPlayer handle a single player.
 * writeToNbt and both load paths must use the same keys and types, or saved fields come back as
 * whatever the reads return for missing keys.
 */
package cn.dalsatia.bigcry.fabric.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BigCryFabricPlayerStateManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("BigCryFabricPlayerStateManager");
    /**
     * Concurrent map so computeIfAbsent in get creates exactly one CryData per UUID even if
     * callers overlap.
     */
    private static final Map<UUID, CryData> STATES = new ConcurrentHashMap<>();
    private static final String DATA_FOLDER_NAME = "big_cry_data";

    private BigCryFabricPlayerStateManager() {
    }

    /**
     * The server argument is not used; only the two lifecycle callbacks are registered.
     */
    public static void init(MinecraftServer server) {
        ServerLifecycleEvents.SERVER_STOPPING.register(BigCryFabricPlayerStateManager::saveAll);
        ServerLifecycleEvents.SERVER_STARTED.register(BigCryFabricPlayerStateManager::loadAll);
    }

    /**
     * Never returns null: an unknown UUID gets a fresh default CryData that stays in the map until
     * remove is called.
     */
    public static CryData get(UUID playerId) {
        return STATES.computeIfAbsent(playerId, ignored -> new CryData());
    }

    public static void remove(UUID playerId) {
        STATES.remove(playerId);
    }

    /**
     * Because it goes through get, saving a player with no entry creates and writes default data.
     * The folder is created on demand.
     */
    public static void savePlayer(class_3222 player) {
        UUID uuid = player.method_5667();
        CryData data = get(uuid);
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        Path dataFolder = server.method_3831().resolve(DATA_FOLDER_NAME);
        try {
            if (!Files.exists(dataFolder)) {
                Files.createDirectories(dataFolder);
            }
            Path playerFile = dataFolder.resolve(uuid.toString() + ".nbt");
            class_2487 nbt = writeToNbt(data);
            class_2507.method_10630(nbt, playerFile);
        } catch (IOException e) {
            LOGGER.error("Failed to save player data for " + uuid, e);
        }
    }

    /**
     * No file means the in-memory state is left unchanged. Values are copied into the existing
     * CryData rather than replacing it, so references other code already holds see the loaded
     * values.
     */
    public static void loadPlayer(class_3222 player) {
        UUID uuid = player.method_5667();
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        Path playerFile = server.method_3831().resolve(DATA_FOLDER_NAME).resolve(uuid.toString() + ".nbt");
        if (!Files.exists(playerFile)) return;
        try {
            class_2487 nbt = class_2507.method_10633(playerFile);
            if (nbt != null) {
                CryData data = get(uuid);
                data.setEmotion(nbt.method_10550("emotion"));
                data.setHiddenEmotion(nbt.method_10550("hiddenEmotion"));
                data.setCrying(nbt.method_10577("crying"));
                data.setPassiveCry(nbt.method_10577("passiveCry"));
                data.setCryPhase(readPhase(nbt.method_10558("cryPhase")));
                data.setCryLevel(readLevel(nbt.method_10558("cryLevel")));
                data.setPreCryTicks(nbt.method_10550("preCryTicks"));
                data.setCryTicks(nbt.method_10550("cryTicks"));
                data.setEmotionConsumeTimer(nbt.method_10550("emotionConsumeTimer"));
                data.setTearProgress(nbt.method_10550("tearProgress"));
                data.setLastCryStopGameTime(nbt.method_10537("lastCryStopGameTime"));
                data.setFatalCryCooldownTicks(nbt.method_10550("fatalCryCooldownTicks"));
                data.setRainStopCooldownTicks(nbt.method_10550("rainStopCooldownTicks"));
                // The key "seq" holds the cry sequence; it must match the key used in writeToNbt.
                data.setCrySequence(nbt.method_10550("seq"));
            }
        } catch (IOException e) {
            LOGGER.error("Failed to load player data for " + uuid, e);
        }
    }

    /**
     * The outer catch only covers creating the folder. A failed write for one player is logged and
     * the loop continues with the rest.
     */
    private static void saveAll(MinecraftServer server) {
        Path dataFolder = server.method_3831().resolve(DATA_FOLDER_NAME);
        try {
            if (!Files.exists(dataFolder)) {
                Files.createDirectories(dataFolder);
            }
            for (Map.Entry<UUID, CryData> entry : STATES.entrySet()) {
                UUID uuid = entry.getKey();
                CryData data = entry.getValue();
                Path playerFile = dataFolder.resolve(uuid.toString() + ".nbt");
                class_2487 nbt = writeToNbt(data);
                try {
                    class_2507.method_10630(nbt, playerFile);
                } catch (IOException e) {
                    LOGGER.error("Failed to save player data for " + uuid, e);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save all player data", e);
        }
    }

    /**
     * A missing folder, or a path that is not a directory, loads nothing.
     */
    private static void loadAll(MinecraftServer server) {
        Path dataFolder = server.method_3831().resolve(DATA_FOLDER_NAME);
        if (!Files.exists(dataFolder) || !Files.isDirectory(dataFolder)) {
            return;
        }
        try (Stream<Path> files = Files.list(dataFolder)) {
            files.forEach(file -> {
                String fileName = file.getFileName().toString();
                if (!fileName.endsWith(".nbt")) return;
                // Strips the 4-character ".nbt" suffix to get the UUID text. A name that is not a
                // valid UUID throws inside the try, is logged, and the other files still load.
                String uuidStr = fileName.substring(0, fileName.length() - 4);
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    class_2487 nbt = class_2507.method_10633(file);
                    if (nbt != null) {
                        CryData data = get(uuid);
                        data.setEmotion(nbt.method_10550("emotion"));
                        data.setHiddenEmotion(nbt.method_10550("hiddenEmotion"));
                        data.setCrying(nbt.method_10577("crying"));
                        data.setPassiveCry(nbt.method_10577("passiveCry"));
                        data.setCryPhase(readPhase(nbt.method_10558("cryPhase")));
                        data.setCryLevel(readLevel(nbt.method_10558("cryLevel")));
                        data.setPreCryTicks(nbt.method_10550("preCryTicks"));
                        data.setCryTicks(nbt.method_10550("cryTicks"));
                        data.setEmotionConsumeTimer(nbt.method_10550("emotionConsumeTimer"));
                        data.setTearProgress(nbt.method_10550("tearProgress"));
                        data.setLastCryStopGameTime(nbt.method_10537("lastCryStopGameTime"));
                        data.setFatalCryCooldownTicks(nbt.method_10550("fatalCryCooldownTicks"));
                        data.setRainStopCooldownTicks(nbt.method_10550("rainStopCooldownTicks"));
                        data.setCrySequence(nbt.method_10550("seq"));
                    }
                } catch (Exception e) {
                    LOGGER.error("Failed to load player data from " + fileName, e);
                }
            });
        } catch (IOException e) {
            LOGGER.error("Failed to load all player data", e);
        }
    }

    /**
     * The cryPhase and cryLevel values are saved as enum names so readPhase and readLevel can
     * parse them with valueOf.
     */
    private static class_2487 writeToNbt(CryData data) {
        class_2487 nbt = new class_2487();
        nbt.method_10569("emotion", data.getEmotion());
        nbt.method_10569("hiddenEmotion", data.getHiddenEmotion());
        nbt.method_10556("crying", data.isCrying());
        nbt.method_10556("passiveCry", data.isPassiveCry());
        nbt.method_10582("cryPhase", data.getCryPhase().name());
        nbt.method_10582("cryLevel", data.getCryLevel().name());
        nbt.method_10569("preCryTicks", data.getPreCryTicks());
        nbt.method_10569("cryTicks", data.getCryTicks());
        nbt.method_10569("emotionConsumeTimer", data.getEmotionConsumeTimer());
        nbt.method_10569("tearProgress", data.getTearProgress());
        nbt.method_10544("lastCryStopGameTime", data.getLastCryStopGameTime());
        nbt.method_10569("fatalCryCooldownTicks", data.getFatalCryCooldownTicks());
        nbt.method_10569("rainStopCooldownTicks", data.getRainStopCooldownTicks());
        nbt.method_10569("seq", data.getCrySequence());
        return nbt;
    }

    /**
     * An unknown name, for example one from a removed constant, falls back to IDLE instead of
     * failing the whole load.
     */
    private static CryPhase readPhase(String value) {
        try {
            return CryPhase.valueOf(value);
        } catch (IllegalArgumentException ex) {
            return CryPhase.IDLE;
        }
    }

    /**
     * An unknown level name falls back to NONE.
     */
    private static CryLevel readLevel(String value) {
        try {
            return CryLevel.valueOf(value);
        } catch (IllegalArgumentException ex) {
            return CryLevel.NONE;
        }
    }
}
