// Stand-in for Minecraft's net.minecraft.world.entity.Entity: id, UUID, position, rotation, motion, bounding box, persistent data.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements net.minecraftforge.common.capabilities.ICapabilityProvider {
    private static int nextId = 1;
    private int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    public float yRotO;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    public int tickCount, f_19797_;
    public float f_19859_;
    private boolean removed, sprinting;
    private CompoundTag persistentData = new CompoundTag();
    public final Set<ServerPlayer> seenBy = new LinkedHashSet<>();

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + type.height * 0.85; }
    public float getBbHeight() { return type.height; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Level level() { return level; }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; level.entities.remove(this); }
    public double distanceToSqr(Entity o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }
    public AABB getBoundingBox() { double w = type.width / 2; return new AABB(x - w, y, z - w, x + w, y + type.height, z + w); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    /**
     * This is always false in the stub, while the real entity is a passenger whenever it has a
     * vehicle.
     */
    public boolean isPassenger() { return false; }
    public boolean isSpectator() { return false; }
    /**
     * partialTick is ignored here, while the real method interpolates between the previous and
     * current positions.
     */
    public Vec3 getEyePosition(float partialTick) { return new Vec3(x, getEyeY(), z); }
    /**
     * Any non-empty fluid in the feet block counts here, while the real check tests for water
     * against the bounding box.
     */
    public boolean isInWater() { return !level.getFluidState(blockPosition()).isEmpty(); }
    public boolean isUnderWater() { return !level.getFluidState(BlockPos.containing(x, getEyeY(), z)).isEmpty(); }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSprinting() { return sprinting; }
    /**
     * The name is built from the path of the type id here, while the real name is the custom name
     * or the translated type description.
     */
    public Component getName() { return Component.literal(type.toString().substring(type.toString().indexOf(':') + 1)); }
    public boolean hasPermissions(int level) { return false; }
    public CompoundTag getPersistentData() { return persistentData; }
    protected void setPersistentData(CompoundTag tag) { persistentData = tag; }
    /**
     * Only the counters and the previous yaw are updated here, while the real tick runs the full
     * base entity update.
     */
    public void tick() { f_19797_ = ++tickCount; f_19859_ = yRotO = yRot; }
    public String describe() { return this + " at " + String.format("(%.1f,%.1f,%.1f)", x, y, z); }
    @Override public String toString() { return getName().getString() + "#" + id; }
    public BlockPos m_20183_() { return blockPosition(); }
    public void m_146870_() { discard(); }
    public double m_20280_(Entity a0) { return distanceToSqr(a0); }
    public float m_20206_() { return getBbHeight(); }
    public AABB m_20191_() { return getBoundingBox(); }
    public Vec3 m_20184_() { return getDeltaMovement(); }
    public Vec3 m_20299_(float a0) { return getEyePosition(a0); }
    public double m_20188_() { return getEyeY(); }
    public int m_19879_() { return getId(); }
    public Component m_7755_() { return getName(); }
    public UUID m_20148_() { return getUUID(); }
    public double m_20185_() { return getX(); }
    public float m_146909_() { return getXRot(); }
    public double m_20186_() { return getY(); }
    public float m_146908_() { return getYRot(); }
    public double m_20189_() { return getZ(); }
    public boolean m_20310_(int a0) { return hasPermissions(a0); }
    public boolean m_6084_() { return isAlive(); }
    public boolean m_20069_() { return isInWater(); }
    public boolean m_213877_() { return isRemoved(); }
    public boolean m_5833_() { return isSpectator(); }
    public boolean m_5842_() { return isUnderWater(); }
    public Level m_9236_() { return level(); }
    public void m_6027_(double a0, double a1, double a2) { moveTo(a0, a1, a2); }
    public void m_20334_(double a0, double a1, double a2) { setDeltaMovement(a0, a1, a2); }
    public void m_6858_(boolean a0) { setSprinting(a0); }
}
