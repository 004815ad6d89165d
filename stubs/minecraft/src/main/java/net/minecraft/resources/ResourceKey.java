// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: a typed id inside one registry.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;
    private ResourceKey(ResourceLocation location) { this.location = location; }
    public static <T> ResourceKey<T> create(String registry, ResourceLocation location) { return new ResourceKey<>(location); }
    public ResourceLocation location() { return location; }
    @Override public String toString() { return location.toString(); }
}
