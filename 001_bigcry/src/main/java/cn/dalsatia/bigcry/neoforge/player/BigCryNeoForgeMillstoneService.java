/*
 * Speeds up nearby millstone block entities from another mod while a player is actively crying,
 * and puts them back when the cry ends, the player leaves range, or the feature is switched off.
 * All access goes through reflection on private fields, which checkIntegration resolves once, so
 * the mod does not have to be present. tick decides on each call whether to boost or restore. A
 * boost saves the millstone's original values in the shared boosted map, keyed by position, and
 * every restore path writes those values back and removes the entry. Each position has a single
 * owner, so a millstone already boosted by one player is left to that player.
 */
package cn.dalsatia.bigcry.neoforge.player;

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

public final class BigCryNeoForgeMillstoneService {

    private static final Logger LOGGER = LoggerFactory.getLogger("BigCryNeoForgeMillstoneService");
    /**
     * Fully qualified name looked up with Class.forName; if it cannot be loaded, the whole service
     * stays inactive.
     */
    private static final String MILLSTONE_CLASS = "com.github.ysbbbbbb.kaleidoscopecookery.blockentity.kitchen.MillstoneBlockEntity";
    /**
     * Half-width of the cube scanned around the player: 10 gives offsets -10..10, so 21×21×21 =
     * 9261 positions are checked per tick.
     */
    private static final double RANGE = 10.0;
    /**
     * Written into the millstone's entity id field while it is boosted without an entity of its
     * own; restoreMillstone replaces it afterwards.
     */
    private static final UUID FAKE_ENTITY_ID = new UUID(3405691582L, 2976645120L);
    /**
     * When a boost begins, a stored entity id that is null or equal to this counts as having no
     * entity.
     */
    private static final UUID NIL_UUID = new UUID(0L, 0L);

    private static final BigCryNeoForgeMillstoneService INSTANCE = new BigCryNeoForgeMillstoneService();

    /**
     * Set before the lookup runs, so a failed lookup is not retried on later ticks.
     */
    private boolean integrationChecked = false;
    private boolean millstonePresent = false;

    private Class<?> millstoneClass;
    private Field rotSpeedTickField;
    private Field progressField;
    private Field entityIdField;
    private Field cacheRotField;

    /**
     * Snapshot taken when a millstone is first boosted: who boosted it, the level to restore it
     * in, and the field values that restoreMillstone writes back.
     */
    private record MillstoneState(UUID owner, ServerLevel level, float originalSpeed, int originalProgress, boolean hadEntity, UUID originalEntityId, float originalCacheRot) {}

    /**
     * Positions currently under a boost. Entries are added only in boostNearbyMillstones and are
     * always removed together with a restoreMillstone call. It is a plain HashMap with no locking,
     * so all access has to come from one thread.
     */
    private final Map<BlockPos, MillstoneState> boosted = new HashMap<>();

    private BigCryNeoForgeMillstoneService() {}

    public static BigCryNeoForgeMillstoneService getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the millstone class and makes its four private fields accessible. millstonePresent
     * becomes true only if all four are found; any failure is logged and leaves it false.
     */
    private void checkIntegration() {
        if (integrationChecked) return;
        integrationChecked = true;
        try {
            millstoneClass = Class.forName(MILLSTONE_CLASS);
            // 获取私有字段
            rotSpeedTickField = millstoneClass.getDeclaredField("rotSpeedTick");
            rotSpeedTickField.setAccessible(true);
            progressField = millstoneClass.getDeclaredField("progress");
            progressField.setAccessible(true);
            entityIdField = millstoneClass.getDeclaredField("entityId");
            entityIdField.setAccessible(true);
            cacheRotField = millstoneClass.getDeclaredField("cacheRot");
            cacheRotField.setAccessible(true);
            millstonePresent = true;
            LOGGER.info("KaleidoscopeCookery Millstone integration enabled.");
        } catch (ClassNotFoundException e) {
            LOGGER.info("Millstone not found, integration disabled.");
        } catch (Exception e) {
            LOGGER.warn("Failed to check Millstone integration: " + e.getMessage());
        }
    }

    /**
     * Called per player per tick. Active, non-passive crying boosts millstones around the player.
     * Any other state restores only this player's millstones plus any whose owner is no longer in
     * their level. When the switch is off, every boosted millstone is restored regardless of
     * owner.
     */
    public void tick(ServerPlayer player, CryData data) {
        if (!integrationChecked) {
            checkIntegration();
        }
        if (!millstonePresent) return;

        if (!isMillstoneIntegrationEnabled()) {
            restoreAll(null);
            return;
        }

        ServerLevel level = player.serverLevel();
        if (data.isCrying() && !data.isPassiveCry()) {
            boostNearbyMillstones(level, player.blockPosition(), data, player.getUUID());
        } else {
            restoreAll(player.getUUID());
        }
    }

    /**
     * Runs in passes: collect millstone positions in range, boost those not yet in boosted, push
     * progress along for this owner's millstones, then restore this owner's millstones that left
     * range. The multiplier is 5 at HEAVEN_MOVED and 3 otherwise.
     */
    private void boostNearbyMillstones(ServerLevel level, BlockPos center, CryData data, UUID owner) {
        Set<BlockPos> currentNearby = new HashSet<>();
        float multiplier = data.getCryLevel() == CryLevel.HEAVEN_MOVED ? 5.0f : 3.0f;

        int r = (int) RANGE;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = Objects.requireNonNull(center.offset(dx, dy, dz));
                    BlockEntity be = level.getBlockEntity(Objects.requireNonNull(pos));
                    if (be != null && millstoneClass.isInstance(be)) {
                        // immutable() gives a stable key, since the position is stored in a hash
                        // set and later in the map.
                        currentNearby.add(pos.immutable());
                    }
                }
            }
        }

        // 对尚未加速的石磨应用加速
        for (BlockPos pos : currentNearby) {
            // Skips positions boosted by anyone, other players included, so the original values
            // are captured only once.
            if (boosted.containsKey(pos)) {
                continue;
            }
            BlockEntity be = level.getBlockEntity(Objects.requireNonNull(pos));
            if (be != null && millstoneClass.isInstance(be)) {
                try {
                    float originalSpeed = rotSpeedTickField.getFloat(be);
                    int originalProgress = progressField.getInt(be);
                    UUID originalEntityId = (UUID) entityIdField.get(be);
                    boolean hadEntity = originalEntityId != null && !NIL_UUID.equals(originalEntityId);
                    float originalCacheRot = cacheRotField.getFloat(be);

                    // Divides the speed value by the multiplier with a floor of 1: 30 with
                    // multiplier 3 becomes 10, while 2 becomes 1 rather than 0.67.
                    float newSpeed = Math.max(originalSpeed / multiplier, 1.0f);

                    // Scales progress by the same ratio so the remaining fraction stays about the
                    // same: progress 60 at speed 30 becomes round(60×10/30) = 20. A positive
                    // result never drops below 1, and zero stays zero.
                    int newProgress = originalProgress > 0
                            ? Math.max(1, Math.round(originalProgress * newSpeed / originalSpeed))
                            : 0;

                    // 保存原始状态
                    boosted.put(pos.immutable(), new MillstoneState(owner, level, originalSpeed, originalProgress, hadEntity, originalEntityId, originalCacheRot));

                    // The snapshot goes into boosted just above, before any field is written, so a
                    // later restore returns to the pre-boost values even if a write below throws.
                    rotSpeedTickField.setFloat(be, newSpeed);
                    if (newProgress != originalProgress) {
                        progressField.setInt(be, newProgress);
                    }

                    // 没有实体时设置假UUID
                    if (!hadEntity) {
                        // Only millstones that had no entity get the fake id; a real entity id is
                        // left alone.
                        entityIdField.set(be, FAKE_ENTITY_ID);
                    }

                    // Marks the block entity dirty for saving and sends a block update with flags
                    // 3 (neighbours and clients) so clients get the new values.
                    be.setChanged();
                    level.sendBlockUpdated(pos, level.getBlockState(pos), level.getBlockState(pos), 3);
                    LOGGER.info("Millstone boost {}: hadEntity={}, speed {}->{}, progress {}->{}",
                            pos, hadEntity, originalSpeed, newSpeed, originalProgress, newProgress);
                } catch (Exception e) {
                    LOGGER.warn("Failed to boost millstone at {}: {}", pos, e.getMessage());
                }
            }
        }

        // 更新进度：每tick额外减去(multiplier-1)的进度
        float extraRatio = multiplier - 1.0f;
        // Runs on every call for the millstones this player owns, including ones boosted just
        // above.
        for (BlockPos pos : currentNearby) {
            BlockEntity be = level.getBlockEntity(Objects.requireNonNull(pos));
            MillstoneState state = boosted.get(pos);
            // 只处理本玩家加速的石磨
            if (be != null && millstoneClass.isInstance(be) && state != null && owner.equals(state.owner())) {
                try {
                    // The fake id is written again on each tick, so it is put back if the field
                    // has changed since.
                    boolean reassertingFakeId = !state.hadEntity();
                    if (reassertingFakeId) {
                        entityIdField.set(be, FAKE_ENTITY_ID);
                        be.setChanged();
                        level.sendBlockUpdated(pos, level.getBlockState(pos), level.getBlockState(pos), 3);
                    }

                    float currentSpeed = rotSpeedTickField.getFloat(be);
                    int progress = progressField.getInt(be);
                    if (progress > 0 && currentSpeed > 0) {
                        // Subtracts round(multiplier − 1), at least 1, in extra progress: 2 per
                        // tick at multiplier 3 and 4 at multiplier 5, clamped so progress never
                        // goes below 0.
                        int extraDecrement = Math.max(1, Math.round(extraRatio));
                        progressField.setInt(be, Math.max(0, progress - extraDecrement));
                    }
                } catch (Exception e) {
                    LOGGER.warn("Failed to boost mill progress at {}: {}", pos, e.getMessage());
                }
            }
        }

        // 对本玩家之前boosted但现在不在范围内的，或加速者已离开其维度的，恢复
        Iterator<Map.Entry<BlockPos, MillstoneState>> it = boosted.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, MillstoneState> entry = it.next();
            // Parsed as (owned by this player and out of range) or owner gone, so other players'
            // entries are also restored here once their owner is not found in the stored level.
            if (owner.equals(entry.getValue().owner()) && !currentNearby.contains(entry.getKey()) || isOwnerGone(entry.getValue())) {
                restoreMillstone(entry.getValue().level(), entry.getKey(), entry.getValue());
                it.remove();
            }
        }
    }

    /**
     * Writes back the saved speed and, for millstones boosted without an entity, the saved entity
     * id and cacheRot. It does nothing if the block entity is gone or is no longer a millstone,
     * and callers drop the entry either way.
     */
    private void restoreMillstone(ServerLevel level, BlockPos pos, MillstoneState state) {
        BlockEntity be = level.getBlockEntity(Objects.requireNonNull(pos));
        if (be == null || !millstoneClass.isInstance(be)) {
            return;
        }

        try {
            float currentSpeed = rotSpeedTickField.getFloat(be);
            int currentProgress = progressField.getInt(be);

            // 按比例恢复进度
            int restoredProgress = currentProgress > 0 && currentSpeed > 0
                    ? Math.max(1, Math.round(currentProgress * state.originalSpeed() / currentSpeed))
                    : currentProgress;

            // restoredProgress rescales by originalSpeed/currentSpeed, the inverse of the boost:
            // progress 5 at speed 10 with an original speed of 30 becomes round(5×30/10) = 15.
            // Zero progress or zero speed keeps the current value.
            LOGGER.info("Millstone restore {}: hadEntity={}, speed {}->{}, progress {}->{}",
                    pos, state.hadEntity(), currentSpeed, state.originalSpeed(),
                    currentProgress, restoredProgress);
            // 恢复速度
            rotSpeedTickField.setFloat(be, state.originalSpeed());
            progressField.setInt(be, restoredProgress);

            // 原本没有实体时，恢复实体ID和旋转缓存
            if (!state.hadEntity()) {
                // A null original id is replaced by NIL_UUID rather than written back as null.
                entityIdField.set(be, state.originalEntityId() != null ? state.originalEntityId() : NIL_UUID);
                cacheRotField.setFloat(be, state.originalCacheRot());
            }

            be.setChanged();
            level.sendBlockUpdated(pos, level.getBlockState(pos), level.getBlockState(pos), 3);
        } catch (Exception e) {
            LOGGER.warn("Failed to restore millstone at {}: {}", pos, e.getMessage());
        }
    }

    // owner为null时恢复全部，否则只恢复该玩家的及加速者已离开其维度的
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
     * True when the owner is not a player in the level stored with the boost, for example after
     * changing dimension or logging out.
     */
    private static boolean isOwnerGone(MillstoneState state) {
        return state.level().getPlayerByUUID(state.owner()) == null;
    }

    // 通过反射读取开关，方法不存在时视为开启
    private static boolean isMillstoneIntegrationEnabled() {
        // Looks the switch up by reflection on every call; a missing method or any other
        // reflective failure counts as enabled.
        try {
            return (Boolean) CryLogic.class.getMethod("isMillstoneIntegrationEnabled").invoke(null);
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }
}
