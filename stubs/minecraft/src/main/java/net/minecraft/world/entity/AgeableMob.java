// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob: age below 0 is a baby that grows up one tick at a time.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }
    @Override public boolean isBaby() { return age < 0; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    /**
     * Only baby ages count up here. Minecraft also counts a positive age down to 0.
     */
    @Override protected void serverAiStep() { super.serverAiStep(); if (age < 0) age++; }
    public int m_146764_() { return getAge(); }
    public void m_146762_(int a0) { setAge(a0); }
}
