// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal: an animal that can be tamed and told to sit.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean orderedToSit;
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public boolean m_21827_() { return isOrderedToSit(); }
}
