// Stand-in for Forge's net.minecraftforge.energy.IEnergyStorage: a Forge Energy container.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    int receiveEnergy(int maxReceive, boolean simulate);

    int getEnergyStored();
}
