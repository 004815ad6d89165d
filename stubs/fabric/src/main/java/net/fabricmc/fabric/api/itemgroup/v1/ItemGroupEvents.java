// Stand-in for Fabric API's ItemGroupEvents: per-tab entry modifiers.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1761;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> key) {
        return EVENTS.computeIfAbsent(key, k -> new Event<>(ls -> e -> ls.forEach(l -> l.modifyEntries(e))));
    }

    public interface ModifyEntries { void modifyEntries(FabricItemGroupEntries entries); }
}
