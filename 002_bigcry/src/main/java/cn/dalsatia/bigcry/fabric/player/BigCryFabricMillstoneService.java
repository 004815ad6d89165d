/*
 * Slows the rotSpeedTick of an optional mod's millstone block entities near a crying player and
 * later puts the saved values back. tick drives everything: checkIntegration resolves the
 * millstone class and four private fields once, then boostNearbyMillstones scans a cube around the
 * player. Each millstone it boosts gets an entry in the boosted map, keyed by position, which
 * holds its original values and the UUID of the player who boosted it. The single shared instance
 * serves every player. Entries leave the map only through restoreMillstone, which scales progress
 * back to the original speed.
 */
package cn.dalsatia.bigcry.fabric.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryLogic;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Not thread-safe: boosted and the integration flags are plain fields, so tick must be called from
 * one thread.
 */
public final class BigCryFabricMillstoneService {
    private static final Logger LOGGER = LoggerFactory.getLogger("BigCryFabricMillstoneService");
    private static final String MILLSTONE_CLASS = "com.github.ysbbbbbb.kaleidoscopecookery.blockentity.kitchen.MillstoneBlockEntity";
    /**
     * Cube half-width in blocks, truncated to an int for the scan.
     */
    private static final double RANGE = 10.0;
    private static final UUID FAKE_ENTITY_ID = new UUID(3405691582L, 2976645120L); // distinctive fake UUID

    private static final UUID NIL_UUID = new UUID(0, 0);

    private static final BigCryFabricMillstoneService INSTANCE = new BigCryFabricMillstoneService();

    /**
     * Snapshot taken at boost time; world is stored so restoring and isOwnerGone can work after
     * the owner leaves.
     */
    private record MillstoneState(UUID owner, class_3218 world, float originalSpeed, int originalProgress, boolean hadEntity, UUID originalEntityId, float originalCacheRot) {}

    /**
     * At most one entry per position, so a millstone already boosted by another player is skipped
     * rather than boosted twice.
     */
    private final Map<class_2338, MillstoneState> boosted = new HashMap<>();

    private boolean integrationChecked = false;
    private boolean millstonePresent = false;
    private Class<?> millstoneClass;
    private Field rotSpeedTickField;
    private Field progressField;
    private Field entityIdField;
    private Field cacheRotField;

    private BigCryFabricMillstoneService() {}

    public static BigCryFabricMillstoneService getInstance() {
        return INSTANCE;
    }

    /**
     * Runs at most once per instance, even on failure, so a missing class or field leaves
     * millstonePresent false for the rest of the run. Each field is set accessible right after
     * lookup because they are private members of another mod's class.
     */
    private void checkIntegration() {
        if (integrationChecked) return;
        integrationChecked = true;
        try {
            millstoneClass = Class.forName(MILLSTONE_CLASS);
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
     * Order matters: the integration check must run before millstoneClass and the fields are used.
     * If the config switch is off, every player's boosts are undone, not only this player's.
     */
    public void tick(class_3222 player, CryData data) {
        if (!integrationChecked) checkIntegration();
        if (!millstonePresent) return;
        if (!isMillstoneIntegrationEnabled()) {
            restoreAll(null);
            return;
        }

        if (player.method_37908() instanceof class_3218 world) {
            // Passive cries never boost, and this player's entries are restored instead.
            if (data.isCrying() && !data.isPassiveCry()) {
                boostNearbyMillstones(world, player.method_24515(), data, player.method_5667());
            } else {
                restoreAll(player.method_5667());
            }
        }
    }

    // HEAVEN_MOVED：5x，其他：3x
    private void boostNearbyMillstones(class_3218 world, class_2338 center, CryData data, UUID owner) {
        Set<class_2338> currentNearby = new HashSet<>();
        float multiplier = data.getCryLevel() == CryLevel.HEAVEN_MOVED ? 5.0F : 3.0F;
        // Scans the box whose corners come from center with -r and +r added on each axis.
        int r = (int) RANGE;

        class_2338.method_20437(center.method_10069(-r, -r, -r), center.method_10069(r, r, r)).forEach(pos -> {
            class_2586 be = world.method_8321(pos);
            if (be != null && millstoneClass.isInstance(be)) {
                currentNearby.add(pos.method_10062());
            }
        });

        // Only positions not yet in boosted are changed, so the original values are captured once
        // and never overwritten by already-boosted values.
        for (class_2338 pos : currentNearby) {
            if (boosted.containsKey(pos)) continue;
            class_2586 be = world.method_8321(pos);
            if (be != null && millstoneClass.isInstance(be)) {
                try {
                    float originalSpeed = rotSpeedTickField.getFloat(be);
                    int originalProgress = progressField.getInt(be);
                    UUID originalEntityId = (UUID) entityIdField.get(be);
                    boolean hadEntity = originalEntityId != null && !NIL_UUID.equals(originalEntityId);
                    float originalCacheRot = cacheRotField.getFloat(be);
                    // Divides the speed by the multiplier but never goes below 1. Example: speed
                    // 10 at multiplier 3 gives 3.333.
                    float newSpeed = Math.max(originalSpeed / multiplier, 1.0F);
                    // Scales progress in proportion to the speed change. Progress 30 at speed 10
                    // going to 3.333 gives round(30*3.333/10) = 10. Progress that is still
                    // positive stays at least 1, and zero stays zero.
                    int newProgress = originalProgress > 0
                            ? Math.max(1, Math.round(originalProgress * newSpeed / originalSpeed))
                            : 0;

                    // State is recorded before the fields are written, so a partial failure below
                    // still leaves an entry that restoreMillstone can use.
                    boosted.put(pos, new MillstoneState(owner, world, originalSpeed, originalProgress, hadEntity, originalEntityId, originalCacheRot));

                    rotSpeedTickField.setFloat(be, newSpeed);
                    if (newProgress != originalProgress) {
                        progressField.setInt(be, newProgress);
                    }
                    // The fake id is written only when no real id was present, and
                    // restoreMillstone relies on hadEntity to know whether to put the id and
                    // cacheRot back.
                    if (!hadEntity) {
                        entityIdField.set(be, FAKE_ENTITY_ID);
                    }
                    be.method_5431();
                    world.method_8413(pos, world.method_8320(pos), world.method_8320(pos), 3);

                    LOGGER.info("Millstone boost {}: hadEntity={}, speed {}->{}, progress {}->{}",
                            pos, hadEntity, originalSpeed, newSpeed, originalProgress, newProgress);
                } catch (Exception e) {
                    LOGGER.warn("Failed to boost millstone at {}: {}", pos, e.getMessage());
                }
            }
        }

        // 对本玩家加速的石磨每tick重新写入假实体ID，并额外扣减(倍率-1)的研磨进度
        float extraRatio = multiplier - 1.0F;
        for (class_2338 pos : currentNearby) {
            class_2586 be = world.method_8321(pos);
            MillstoneState state = boosted.get(pos);
            if (be != null && millstoneClass.isInstance(be) && state != null && owner.equals(state.owner())) {
                try {
                    boolean reassertingFakeId = !state.hadEntity();
                    if (reassertingFakeId) {
                        entityIdField.set(be, FAKE_ENTITY_ID);
                        be.method_5431();
                        world.method_8413(pos, world.method_8320(pos), world.method_8320(pos), 3);
                    }

                    float currentSpeed = rotSpeedTickField.getFloat(be);
                    int progress = progressField.getInt(be);
                    // Skipped when progress is already 0 or the speed is not positive, and the
                    // result is clamped at 0.
                    if (progress > 0 && currentSpeed > 0) {
                        int extraDecrement = Math.max(1, Math.round(extraRatio));
                        progressField.setInt(be, Math.max(0, progress - extraDecrement));
                    }
                } catch (Exception e) {
                    LOGGER.warn("Failed to boost mill progress at {}: {}", pos, e.getMessage());
                }
            }
        }

        Iterator<Map.Entry<class_2338, MillstoneState>> it = boosted.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_2338, MillstoneState> entry = it.next();
            // Parsed as (this owner and no longer nearby) or owner gone, so one player's tick also
            // cleans up entries left by absent players.
            if (owner.equals(entry.getValue().owner()) && !currentNearby.contains(entry.getKey()) || isOwnerGone(entry.getValue())) {
                restoreMillstone(entry.getValue().world(), entry.getKey(), entry.getValue());
                it.remove();
            }
        }
    }

    /**
     * Progress is scaled back by originalSpeed/currentSpeed. Example: progress 10 at speed 3.333
     * with an original speed of 10 gives round(10*10/3.333) = 30. If the millstone is gone or has
     * been replaced, nothing is written and the caller still drops the entry.
     */
    private void restoreMillstone(class_3218 world, class_2338 pos, MillstoneState state) {
        class_2586 be = world.method_8321(pos);
        if (be == null || !millstoneClass.isInstance(be)) return;
        try {
            float currentSpeed = rotSpeedTickField.getFloat(be);
            int currentProgress = progressField.getInt(be);
            int restoredProgress = currentProgress > 0 && currentSpeed > 0
                    ? Math.max(1, Math.round(currentProgress * state.originalSpeed() / currentSpeed))
                    : currentProgress;
            LOGGER.info("Millstone restore {}: hadEntity={}, speed {}->{}, progress {}->{}",
                    pos, state.hadEntity(), currentSpeed, state.originalSpeed(), currentProgress, restoredProgress);

            rotSpeedTickField.setFloat(be, state.originalSpeed());
            progressField.setInt(be, restoredProgress);
            if (!state.hadEntity()) {
                // A null original id is written back as NIL_UUID.
                entityIdField.set(be, state.originalEntityId() != null ? state.originalEntityId() : NIL_UUID);
                cacheRotField.setFloat(be, state.originalCacheRot());
            }
            be.method_5431();
            world.method_8413(pos, world.method_8320(pos), world.method_8320(pos), 3);
        } catch (Exception e) {
            LOGGER.warn("Failed to restore millstone at {}: {}", pos, e.getMessage());
        }
    }

    // owner为null时恢复全部，否则只恢复该玩家的及加速者已离开其世界的
    private void restoreAll(UUID owner) {
        if (boosted.isEmpty()) return;
        Iterator<Map.Entry<class_2338, MillstoneState>> it = boosted.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_2338, MillstoneState> entry = it.next();
            if (owner == null || owner.equals(entry.getValue().owner()) || isOwnerGone(entry.getValue())) {
                restoreMillstone(entry.getValue().world(), entry.getKey(), entry.getValue());
                it.remove();
            }
        }
    }

    /**
     * True when looking up the owner's UUID in the recorded world with method_18470 returns null.
     */
    private static boolean isOwnerGone(MillstoneState state) {
        return state.world().method_18470(state.owner()) == null;
    }

    // 配置方法不存在时默认启用
    private static boolean isMillstoneIntegrationEnabled() {
        try {
            return (Boolean) CryLogic.class.getMethod("isMillstoneIntegrationEnabled").invoke(null);
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }
}
