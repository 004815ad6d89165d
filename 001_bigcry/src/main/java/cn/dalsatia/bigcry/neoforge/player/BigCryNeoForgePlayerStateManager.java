/*
 * Keeps one CryData per player UUID in a concurrent map that lasts for the whole process.
 */
package cn.dalsatia.bigcry.neoforge.player;

import cn.dalsatia.bigcry.common.cry.CryData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BigCryNeoForgePlayerStateManager {

    private static final Map<UUID, CryData> STATES = new ConcurrentHashMap<>();

    private BigCryNeoForgePlayerStateManager() {
    }

    public static CryData get(UUID playerId) {
        // Creates and stores an empty CryData on the first request, so repeated calls get the same
        // object.
        return STATES.computeIfAbsent(playerId, ignored -> new CryData());
    }

    public static void remove(UUID playerId) {
        STATES.remove(playerId);
    }
}
