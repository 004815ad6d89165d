// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: what caused damage.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {
    @Override public String toString() { return msgId; }
}
