// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent: mods add key bindings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /**
     * Keys only land in this public list, which NeoForge's event does not expose.
     */
    public final List<KeyMapping> keys = new ArrayList<>();
    public void register(KeyMapping key) { keys.add(key); }
}
