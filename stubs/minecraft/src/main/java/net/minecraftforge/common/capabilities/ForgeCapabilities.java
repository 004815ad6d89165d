// Stand-in for Forge's net.minecraftforge.common.capabilities.ForgeCapabilities: the built-in capabilities (energy).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;

public class ForgeCapabilities {
    public static final Capability<IEnergyStorage> ENERGY = CapabilityManager.get(new CapabilityToken<>() {});
}
