// Stand-in for Forge's net.minecraftforge.common.capabilities.ICapabilityProvider: answers capability queries; entities answer through the providers attached to them.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilityProvider {
    default <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return CapabilityDispatcher.get(this, cap, side);
    }

    default <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }

    default void reviveCaps() {
        CapabilityDispatcher.revive(this);
    }
}
