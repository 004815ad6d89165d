// Stand-in for Minecraft's PlayerAdvancementTracker (class_2985): granted criteria; an advancement is done when all its criteria are.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_2985 {
    private final Map<class_2960, Set<String>> granted = new HashMap<>();
    private class_3222 owner;

    class_2985 owner(class_3222 player) { owner = player; return this; }
    /**
     * Done needs every criterion here; Minecraft's requirements let one criterion satisfy a whole
     * group.
     */
    public boolean method_12878(class_8779 advancement, String criterion) {
        Set<String> done = granted.computeIfAbsent(advancement.id(), k -> new HashSet<>());
        if (!advancement.criteria().contains(criterion) || !done.add(criterion)) return false;
        if (done.containsAll(advancement.criteria())) Shown.line("[advancement " + owner.name + "] " + advancement.id() + " \"" + advancement.title().getString() + "\"");
        return true;
    }
}
