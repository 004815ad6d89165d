// Stand-in for Minecraft's net.minecraft.world.level.Level: entities, blocks, block entities, weather, time, particles and sounds of a world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelReader {
    private static final DimensionType OVERWORLD = new DimensionType(true);
    public final boolean isClientSide, f_46443_;
    public final RandomSource random, f_46441_;
    protected long gameTime;
    protected boolean raining;
    public final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final Map<String, Integer> particles = new TreeMap<>(), sounds = new TreeMap<>();
    protected Level(boolean isClientSide, long seed) { this.f_46443_ = this.isClientSide = isClientSide; this.f_46441_ = this.random = RandomSource.create(seed); }
    public boolean isClientSide() { return isClientSide; }
    public long getGameTime() { return gameTime; }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (cls.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public List<? extends Player> m_6907_() { return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }
    public Player getPlayerByUUID(UUID id) { for (Entity e : entities) if (e instanceof Player p && p.getUUID().equals(id)) return p; return null; }
    public Entity getEntity(int id) { for (Entity e : entities) if (e.getId() == id) return e; return null; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    /**
     * Flags are ignored and the result is always true, unlike Minecraft, which sends neighbour and
     * client updates by flag and returns false when the state does not change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        if (!isClientSide) MinecraftServer.OUT.accept("block " + pos + " is now " + state);
        return true;
    }
    /**
     * Always empty here, while Minecraft returns the fluid held by the block at that position.
     */
    public FluidState getFluidState(BlockPos pos) { return FluidState.EMPTY; }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity be) { blockEntities.put(be.getBlockPos(), be); }
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    /**
     * Volume and the excluded player are ignored; the sound is only counted, whereas Minecraft
     * plays it to nearby players other than the excluded one.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.merge(sound + String.format(" (%s, pitch %.2f)", source.name().toLowerCase(), pitch), 1, Integer::sum);
    }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    /**
     * Always accepts here, while Minecraft's server refuses an entity whose UUID is already in the
     * world.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        if (!isClientSide) MinecraftServer.OUT.accept("spawned " + entity.describe());
        return true;
    }
    public DimensionType dimensionType() { return OVERWORLD; }
    public boolean isRaining() { return raining; }
    /**
     * Minecraft also checks the biome's precipitation and the heightmap; this stub needs only rain
     * and open sky.
     */
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }
    public boolean canSeeSky(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet())
            if (e.getKey().getX() == pos.getX() && e.getKey().getZ() == pos.getZ() && e.getKey().getY() > pos.getY() && e.getValue().getBlock().hasCollision) return false;
        return true;
    }
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { particles.merge(particle.id(), 1, Integer::sum); }
    /**
     * Only block entities are asked here, while NeoForge also consults capability providers
     * registered for the block itself.
     */
    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) {
        BlockEntity be = getBlockEntity(pos);
        return be == null ? null : cap.getCapability(be, context);
    }
    public boolean m_7967_(Entity a0) { return addFreshEntity(a0); }
    public void m_7106_(ParticleOptions a0, double a1, double a2, double a3, double a4, double a5, double a6) { addParticle(a0, a1, a2, a3, a4, a5, a6); }
    public boolean m_45527_(BlockPos a0) { return canSeeSky(a0); }
    public DimensionType m_6042_() { return dimensionType(); }
    public BlockEntity m_7702_(BlockPos a0) { return getBlockEntity(a0); }
    public BlockState m_8055_(BlockPos a0) { return getBlockState(a0); }
    public <T extends Entity> List<T> m_6443_(Class<T> a0, AABB a1, Predicate<? super T> a2) { return getEntitiesOfClass(a0, a1, a2); }
    public Entity m_6815_(int a0) { return getEntity(a0); }
    public FluidState m_6425_(BlockPos a0) { return getFluidState(a0); }
    public long m_46467_() { return getGameTime(); }
    public boolean m_5776_() { return isClientSide(); }
    public boolean m_46471_() { return isRaining(); }
    public boolean m_46758_(BlockPos a0) { return isRainingAt(a0); }
    public void m_6263_(Player a0, double a1, double a2, double a3, SoundEvent a4, SoundSource a5, float a6, float a7) { playSound(a0, a1, a2, a3, a4, a5, a6, a7); }
    public void m_5594_(Player a0, BlockPos a1, SoundEvent a2, SoundSource a3, float a4, float a5) { playSound(a0, a1, a2, a3, a4, a5); }
    public void m_7260_(BlockPos a0, BlockState a1, BlockState a2, int a3) { sendBlockUpdated(a0, a1, a2, a3); }
    public Player m_46003_(UUID a0) { return getPlayerByUUID(a0); }
}
