// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityDispatcher (and CapabilityProvider's state): the providers attached to an object, their NBT ("ForgeCaps"), invalidation.
package net.minecraftforge.common.capabilities;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * State lives in static identity-keyed maps, one entry per owner object, rather than in the owner
 * itself. attach replaces an owner's whole provider map. Invalidation is only a flag: get returns
 * empty until revive removes it.
 */
public final class CapabilityDispatcher {
    private static final Map<Object, Map<ResourceLocation, ICapabilityProvider>> ATTACHED = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final Map<Object, Boolean> INVALID = Collections.synchronizedMap(new IdentityHashMap<>());

    public static void attach(Object owner, Map<ResourceLocation, ICapabilityProvider> caps) { ATTACHED.put(owner, caps); }

    public static void invalidate(Object owner) { INVALID.put(owner, true); }

    public static void revive(Object owner) { INVALID.remove(owner); }

    static <T> LazyOptional<T> get(Object owner, Capability<T> cap, Direction side) {
        Map<ResourceLocation, ICapabilityProvider> caps = ATTACHED.get(owner);
        if (caps == null || INVALID.containsKey(owner)) return LazyOptional.empty();
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> found = p.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    @SuppressWarnings("unchecked")
    public static CompoundTag serialize(Object owner) {
        CompoundTag tag = new CompoundTag();
        ATTACHED.getOrDefault(owner, Map.of()).forEach((id, p) -> {
            if (p instanceof INBTSerializable<?> s) tag.put(id.toString(), ((INBTSerializable<Tag>) s).serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public static void deserialize(Object owner, CompoundTag tag) {
        ATTACHED.getOrDefault(owner, Map.of()).forEach((id, p) -> {
            if (p instanceof INBTSerializable<?> s && tag.contains(id.toString())) ((INBTSerializable<Tag>) s).deserializeNBT(tag.get(id.toString()));
        });
    }
}
