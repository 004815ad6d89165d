/*
 * While a player is actively crying, pushes energy each tick into every block around them that
 * exposes an energy-storage capability. It scans a cube reaching RANGE blocks in each direction
 * from the player's block, which is 21×21×21 = 9261 positions, each probed on up to six sides. The
 * cry level sets the total rate, which is split evenly among the storages found. A reflective
 * check on CryLogic can turn the feature off.
 */
package cn.dalsatia.bigcry.neoforge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * NeoForge 能源充能服务
 * Energy Charging Service for NeoForge
 */
public final class BigCryNeoForgeEnergyChargingService {
    /**
     * Truncated to an int radius of 10 when scanning.
     */
    private static final double RANGE = 10.0;

    private static final BigCryNeoForgeEnergyChargingService INSTANCE = new BigCryNeoForgeEnergyChargingService();

    private BigCryNeoForgeEnergyChargingService() {
    }

    public static BigCryNeoForgeEnergyChargingService getInstance() {
        return INSTANCE;
    }

    public void tick(ServerPlayer player, CryData data) {
        // Passive cries and non-crying players never charge anything.
        if (!data.isCrying() || data.isPassiveCry()) return;
        if (!isEnergyChargingIntegrationEnabled()) return;

        ServerLevel level = player.serverLevel();
        BlockPos center = player.blockPosition();
        List<IEnergyStorage> storages = new ArrayList<>();

        int r = (int)RANGE;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = Objects.requireNonNull(center.offset(dx, dy, dz));
                    IEnergyStorage energy = null;
                    // The first side that exposes a storage wins, so each position adds at most
                    // one storage.
                    for (Direction direction : Direction.values()) {
                        energy = level.getCapability(Objects.requireNonNull(Capabilities.EnergyStorage.BLOCK), Objects.requireNonNull(pos), Objects.requireNonNull(direction));
                        if (energy != null) {
                            break;
                        }
                    }
                    if (energy != null) {
                        storages.add(energy);
                    }
                }
            }
        }

        if (storages.isEmpty()) return;

        int totalRate = getChargingRate(data.getCryLevel());
        // The split uses integer division. For example, 512 over 3 storages gives 170 each. The
        // floor of 1 lets the total exceed the rate: 200 storages at 128 receive 1 each, 200 in
        // all.
        int perBlock = Math.max(1, totalRate / storages.size());
        for (IEnergyStorage storage : storages) {
            // Simulate is false, so energy is really inserted. Whatever a storage does not accept
            // is not passed on to the others.
            storage.receiveEnergy(perBlock, false);
        }
    }

    /**
     * The rates are 512 for HEAVEN_MOVED, 256 for BREAKDOWN and 128 for every other level.
     */
    private static int getChargingRate(cn.dalsatia.bigcry.common.cry.CryLevel level) {
        if (level == cn.dalsatia.bigcry.common.cry.CryLevel.HEAVEN_MOVED) return 512;
        if (level == cn.dalsatia.bigcry.common.cry.CryLevel.BREAKDOWN) return 256;
        return 128;
    }

    /**
     * Calls a static no-argument method on CryLogic by name. If looking it up or invoking it
     * throws a ReflectiveOperationException, the integration counts as enabled.
     */
    private static boolean isEnergyChargingIntegrationEnabled() {
        try {
            return (boolean) CryLogic.class.getMethod("isEnergyChargingIntegrationEnabled").invoke(null);
        } catch (ReflectiveOperationException ignored) {
            return true;
        }
    }
}
