// Stand-in for Minecraft's DefaultedRegistry (class_7922): a registry whose get falls back to a default value.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
