// Stand-in for NeoForge's net.neoforged.fml.ModContainer: a loaded mod.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;
    public ModContainer(String modId) { this.modId = modId; }
}
