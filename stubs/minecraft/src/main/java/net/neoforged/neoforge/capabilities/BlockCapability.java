// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.BlockCapability: a capability blocks expose, with its providers by block entity class.
package net.neoforged.neoforge.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Map<Class<?>, BiFunction<BlockEntity, C, T>> providers = new LinkedHashMap<>();
    private BlockCapability(ResourceLocation name) { this.name = name; }
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name) { return new BlockCapability<>(name); }
    public ResourceLocation name() { return name; }
    public void registerProvider(Class<? extends BlockEntity> type, BiFunction<BlockEntity, C, T> provider) { providers.put(type, provider); }
    public T getCapability(BlockEntity be, C context) {
        // This matches only the block entity's exact class; NeoForge registers providers through
        // RegisterCapabilitiesEvent and looks them up by level and position.
        BiFunction<BlockEntity, C, T> p = providers.get(be.getClass());
        return p == null ? null : p.apply(be, context);
    }
}
