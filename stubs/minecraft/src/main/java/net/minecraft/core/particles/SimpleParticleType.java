// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: a particle kind without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String id;
    public SimpleParticleType(String id) { this.id = id; }
    public String id() { return id; }
}
