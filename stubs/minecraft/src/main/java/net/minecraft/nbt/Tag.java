// Stand-in for Minecraft's net.minecraft.nbt.Tag: an NBT value.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
