// Stand-in for Minecraft's Perspective (class_5498).
package net.minecraft;

public enum class_5498 {
    /**
     * Lacks Minecraft's third-person front view.
     */
    field_26664("first person"), field_26665("third person back");

    private final String shown;

    class_5498(String shown) { this.shown = shown; }
    @Override public String toString() { return shown; }
}
