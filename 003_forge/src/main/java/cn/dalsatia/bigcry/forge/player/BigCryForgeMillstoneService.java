/*
 * Speeds up grinding on millstone block entities near an actively crying player, reaching into the
 * millstone class by reflection so nothing breaks when that class is absent. tick resolves the
 * class and its four fields once, then either boosts or restores. boostNearbyMillstones scans a
 * cube around the player. On first contact it snapshots a millstone into the shared `boosted` map
 * and divides its rotation speed. On each later tick it grinds extra progress. Entries are undone
 * and removed when their owner leaves range, stops active crying or is gone from the stored level,
 * or when the integration is switched off.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryLogic;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BigCryForgeMillstoneService {
    private static final Logger LOGGER = LoggerFactory.getLogger("BigCryForgeMillstoneService");
    private static final String MILLSTONE_CLASS = "com.github.ysbbbbbb.kaleidoscopecookery.blockentity.kitchen.MillstoneBlockEntity";
    private static final double RANGE = 10.0;
    /**
     * Written into the entity id field only of millstones that had no entity when boosted, and
     * replaced on restore.
     */
    private static final UUID FAKE_ENTITY_ID = new UUID(0xCAFEBABEL, 0xB16C0000L);
    /**
     * Counted the same as a null entity id when deciding `hadEntity`, and written back on restore
     * when the saved id was null.
     */
    private static final UUID NIL_UUID = new UUID(0L, 0L);

    private static final BigCryForgeMillstoneService INSTANCE = new BigCryForgeMillstoneService();

    /**
     * Once set, this is never cleared in this class, so a failed lookup keeps the integration off
     * for the singleton's lifetime.
     */
    private boolean integrationChecked = false;
    private boolean millstonePresent = false;

    private Class<?> millstoneClass;
    private Field rotSpeedTickField;
    private Field progressField;
    private Field entityIdField;
    private Field cacheRotField;

    /**
     * Snapshot taken before the first write, used to undo the boost. It also keeps the level, so
     * an entry can be restored from any player's tick.
     */
    private record MillstoneState(UUID owner, ServerLevel level, float originalSpeed, int originalProgress,
                                  boolean hadEntity, UUID originalEntityId, float originalCacheRot) {}

    /**
     * One entry per millstone position, shared by all players. The first player to boost a
     * millstone owns it, and others skip it in both phases.
     */
    private final Map<BlockPos, MillstoneState> boosted = new HashMap<>();

    private BigCryForgeMillstoneService() {}

    public static BigCryForgeMillstoneService getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is set before the try, so a missing class or field is not looked up again.
     * `millstonePresent` is set last, so it stays false if any of the four fields is missing.
     */
    private void checkIntegration() {
        if (integrationChecked) return;
        integrationChecked = true;
        try {
            this.millstoneClass = Class.forName(MILLSTONE_CLASS);
            this.rotSpeedTickField = this.millstoneClass.getDeclaredField("rotSpeedTick");
            this.rotSpeedTickField.setAccessible(true);
            this.progressField = this.millstoneClass.getDeclaredField("progress");
            this.progressField.setAccessible(true);
            this.entityIdField = this.millstoneClass.getDeclaredField("entityId");
            this.entityIdField.setAccessible(true);
            this.cacheRotField = this.millstoneClass.getDeclaredField("cacheRot");
            this.cacheRotField.setAccessible(true);
            this.millstonePresent = true;
            LOGGER.info("KaleidoscopeCookery Millstone integration enabled.");
        } catch (ClassNotFoundException e) {
            LOGGER.info("Millstone not found, integration disabled.");
        } catch (Exception e) {
            LOGGER.warn("Failed to check Millstone integration: " + e.getMessage());
        }
    }

    public void tick(ServerPlayer player, CryData data) {
        if (!integrationChecked) checkIntegration();
        if (!millstonePresent) return;
        // When the setting is off, `restoreAll(null)` undoes every player's boosts, not only this
        // player's.
        if (!isMillstoneIntegrationEnabled()) {
            restoreAll(null);
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // Passive crying counts as not crying here. Such a player's entries, plus any whose owner
        // is gone, are restored.
        if (data.isCrying() && !data.isPassiveCry()) {
            boostNearbyMillstones(level, player.m_20183_(), data, player.m_20148_());
        } else {
            restoreAll(player.m_20148_());
        }
    }

    private void boostNearbyMillstones(ServerLevel level, BlockPos center, CryData data, UUID owner) {
        Set<BlockPos> currentNearby = new HashSet<>();
        // The multiplier is 5 for HEAVEN_MOVED and 3 for every other level.
        float multiplier = (data.getCryLevel() == CryLevel.HEAVEN_MOVED) ? 5.0F : 3.0F;
        // With r = 10 the scan covers 21 × 21 × 21 = 9261 positions every tick.
        int r = (int) RANGE;

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = Objects.requireNonNull(center.m_7918_(dx, dy, dz));
                    BlockEntity be = level.m_7702_(Objects.requireNonNull(pos));
                    if (be != null && millstoneClass.isInstance(be)) {
                        currentNearby.add(pos.m_7949_());
                    }
                }
            }
        }

        // Phase 1: speed boost + fake entity + progress scaling (first tick in range)
        for (BlockPos pos : currentNearby) {
            if (boosted.containsKey(pos)) continue;
            BlockEntity be = level.m_7702_(Objects.requireNonNull(pos));
            if (be == null || !millstoneClass.isInstance(be)) continue;
            try {
                float originalSpeed = rotSpeedTickField.getFloat(be);
                int originalProgress = progressField.getInt(be);
                UUID originalEntityId = (UUID) entityIdField.get(be);
                boolean hadEntity = originalEntityId != null && !NIL_UUID.equals(originalEntityId);
                float originalCacheRot = cacheRotField.getFloat(be);

                // The speed is divided by the multiplier with a floor of 1, and progress is scaled
                // by the same ratio. Example: speed 20, progress 60, multiplier 3 gives speed
                // 6.667 and progress round(60 × 6.667 / 20) = 20. Zero progress stays 0.
                float newSpeed = Math.max(originalSpeed / multiplier, 1.0F);
                int newProgress = originalProgress > 0 ? Math.max(1, Math.round(originalProgress * newSpeed / originalSpeed)) : 0;

                // The snapshot is stored before any field is written. If a later write throws, the
                // entry still exists and is restored later.
                boosted.put(pos.m_7949_(), new MillstoneState(owner, level, originalSpeed, originalProgress,
                        hadEntity, originalEntityId, originalCacheRot));
                rotSpeedTickField.setFloat(be, newSpeed);
                if (newProgress != originalProgress) progressField.setInt(be, newProgress);
                // A millstone that already had an entity keeps its real id.
                if (!hadEntity) entityIdField.set(be, FAKE_ENTITY_ID);
                be.m_6596_();
                level.m_7260_(pos, level.m_8055_(pos), level.m_8055_(pos), 3);

                LOGGER.info("Millstone boost {}: hadEntity={}, speed {}->{}, progress {}->{}",
                        pos, hadEntity, originalSpeed, newSpeed, originalProgress, newProgress);
            } catch (Exception e) {
                LOGGER.warn("Failed to boost millstone at {}: {}", pos, e.getMessage());
            }
        }

        // Phase 2: grind (multiplier - 1) extra progress every tick on the millstones this player boosted
        float extraRatio = multiplier - 1.0F;
        for (BlockPos pos : currentNearby) {
            BlockEntity be = level.m_7702_(Objects.requireNonNull(pos));
            MillstoneState state = boosted.get(pos);
            // Only this player's own entries get the extra grind, so two players in range never
            // double-decrement one millstone.
            if (be == null || !millstoneClass.isInstance(be) || state == null || !owner.equals(state.owner())) continue;
            try {
                // Re-assert the fake entity id every tick
                boolean reassertingFakeId = !state.hadEntity();
                if (reassertingFakeId) {
                    entityIdField.set(be, FAKE_ENTITY_ID);
                    be.m_6596_();
                    level.m_7260_(pos, level.m_8055_(pos), level.m_8055_(pos), 3);
                }

                float currentSpeed = rotSpeedTickField.getFloat(be);
                int progress = progressField.getInt(be);
                // Idle millstones (progress 0) and non-positive speeds are left alone. Progress is
                // clamped at 0.
                if (progress > 0 && currentSpeed > 0) {
                    int extraDecrement = Math.max(1, Math.round(extraRatio));
                    progressField.setInt(be, Math.max(0, progress - extraDecrement));
                }
            } catch (Exception e) {
                LOGGER.warn("Failed to boost mill progress at {}: {}", pos, e.getMessage());
            }
        }

        Iterator<Map.Entry<BlockPos, MillstoneState>> it = boosted.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, MillstoneState> entry = it.next();
            // `&&` binds tighter than `||`. An entry is dropped when it is this player's and out
            // of range, or when its owner, whoever that is, is gone from its level.
            if (owner.equals(entry.getValue().owner()) && !currentNearby.contains(entry.getKey()) || isOwnerGone(entry.getValue())) {
                restoreMillstone(entry.getValue().level(), entry.getKey(), entry.getValue());
                it.remove();
            }
        }
    }

    /**
     * Inverts the boost by scaling the current progress back by originalSpeed / currentSpeed.
     * Example: speed 6.667, progress 18, original 20 gives round(18 × 20 / 6.667) = 54. If the
     * block entity is missing or of another class, nothing is written, though callers still drop
     * the entry.
     */
    private void restoreMillstone(ServerLevel level, BlockPos pos, MillstoneState state) {
        BlockEntity be = level.m_7702_(Objects.requireNonNull(pos));
        if (be == null || !millstoneClass.isInstance(be)) return;
        try {
            float currentSpeed = rotSpeedTickField.getFloat(be);
            int currentProgress = progressField.getInt(be);
            int restoredProgress = (currentProgress > 0 && currentSpeed > 0)
                    ? Math.max(1, Math.round(currentProgress * state.originalSpeed() / currentSpeed))
                    : currentProgress;

            LOGGER.info("Millstone restore {}: hadEntity={}, speed {}->{}, progress {}->{}",
                    pos, state.hadEntity(), currentSpeed, state.originalSpeed(), currentProgress, restoredProgress);

            rotSpeedTickField.setFloat(be, state.originalSpeed());
            progressField.setInt(be, restoredProgress);
            // Only millstones that received the fake id get their entity id and cached rotation
            // put back. A null saved id becomes NIL_UUID.
            if (!state.hadEntity()) {
                entityIdField.set(be, state.originalEntityId() != null ? state.originalEntityId() : NIL_UUID);
                cacheRotField.setFloat(be, state.originalCacheRot());
            }
            be.m_6596_();
            level.m_7260_(pos, level.m_8055_(pos), level.m_8055_(pos), 3);
        } catch (Exception e) {
            LOGGER.warn("Failed to restore millstone at {}: {}", pos, e.getMessage());
        }
    }

    // owner null restores every millstone; otherwise only that player's and those whose booster left their level
    private void restoreAll(UUID owner) {
        if (boosted.isEmpty()) return;
        Iterator<Map.Entry<BlockPos, MillstoneState>> it = boosted.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, MillstoneState> entry = it.next();
            if (owner == null || owner.equals(entry.getValue().owner()) || isOwnerGone(entry.getValue())) {
                restoreMillstone(entry.getValue().level(), entry.getKey(), entry.getValue());
                it.remove();
            }
        }
    }

    /**
     * True when the stored level's lookup for the owner's UUID returns null, regardless of which
     * player is ticking.
     */
    private static boolean isOwnerGone(MillstoneState state) {
        return state.level().m_46003_(state.owner()) == null;
    }

    /**
     * The setting is read by reflection. If CryLogic lacks the method, the integration counts as
     * enabled.
     */
    private static boolean isMillstoneIntegrationEnabled() {
        try {
            return (boolean) CryLogic.class.getMethod("isMillstoneIntegrationEnabled").invoke(null);
        } catch (ReflectiveOperationException ignored) {
            return true;
        }
    }
}
