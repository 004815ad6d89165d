// Stand-in for NeoForge's net.neoforged.neoforge.energy.IEnergyStorage: a store of Forge Energy.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
    int receiveEnergy(int maxReceive, boolean simulate);
    int getEnergyStored();
}
