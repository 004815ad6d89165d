/*
 * While a player is crying actively rather than passively, pushes Forge energy into every block
 * entity within a cube around them that exposes the energy capability. This happens only when the
 * integration switch allows it. The level's total rate is split evenly across the storages found,
 * with at least one unit each. Unlike the crop and baby services it has no tick gate and scans on
 * every call, through one shared instance.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

public final class BigCryForgeEnergyChargingService {
    private static final double RANGE = 10.0D;
    private static final BigCryForgeEnergyChargingService INSTANCE = new BigCryForgeEnergyChargingService();

    private BigCryForgeEnergyChargingService() {
    }

    public static BigCryForgeEnergyChargingService getInstance() {
        return INSTANCE;
    }

    public void tick(ServerPlayer player, CryData data) {
        if (!data.isCrying() || data.isPassiveCry()) {
            return;
        }

        if (!isEnergyChargingIntegrationEnabled()) {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // 简单方案：每 tick 扫描范围内方块实体并尝试向能量容器注入能量
        BlockPos center = player.m_20183_();
        List<IEnergyStorage> storages = new ArrayList<>();

        // With RANGE 10, r is 10 and the cube is 21 blocks on each side: 9261 block-entity lookups
        // per call. It is a cube, not a sphere.
        int r = (int) Math.ceil(RANGE);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = Objects.requireNonNull(center.m_7918_(dx, dy, dz));
                    BlockEntity be = level.m_7702_(Objects.requireNonNull(pos));
                    if (be == null) {
                        continue;
                    }
                    // A null side asks for the capability without naming a face.
                    LazyOptional<IEnergyStorage> cap = be.getCapability(ForgeCapabilities.ENERGY, null);
                    if (cap.isPresent()) {
                        cap.ifPresent(storages::add);
                    }
                }
            }
        }

        if (storages.isEmpty()) {
            return;
        }

        // 能量生成速率：根据哭泣状态给定固定值
        int totalRate = getChargingRate(data.getCryLevel());
        // For example, BREAKDOWN gives 256. Three storages get 85 each, 255 in total with the
        // remainder dropped. With 300 storages Math.max gives each 1, so 300 is offered, more than
        // the rate.
        int perBlock = Math.max(1, totalRate / storages.size());

        for (IEnergyStorage storage : storages) {
            // With false the transfer is really made. The amount actually accepted is ignored, and
            // energy a storage turns down is not offered to any other.
            storage.receiveEnergy(perBlock, false);
        }
    }

    /**
     * Every level other than these two, NONE included, gets 128.
     */
    private static int getChargingRate(CryLevel level) {
        if (level == CryLevel.HEAVEN_MOVED) {
            return 512;
        }
        if (level == CryLevel.BREAKDOWN) {
            return 256;
        }
        return 128;
    }

    /**
     * Looks the switch up on CryLogic by reflection. If the method is missing, cannot be called or
     * throws, the catch treats integration as enabled.
     */
    private static boolean isEnergyChargingIntegrationEnabled() {
        try {
            return (boolean) CryLogic.class.getMethod("isEnergyChargingIntegrationEnabled").invoke(null);
        } catch (ReflectiveOperationException exception) {
            return true;
        }
    }
}
