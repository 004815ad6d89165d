// Stand-in for NeoForge's net.neoforged.bus.EventBus: a listener whose parameter type does not fit an event fails its cast before its body runs; such a listener is skipped for that event class from then on.
package net.neoforged.bus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();
    private final Map<Consumer<Event>, Set<Class<?>>> misfits = new IdentityHashMap<>();
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) { listeners.add((Consumer<Event>) listener); }
    public <T extends Event> T post(T event) {
        for (Consumer<Event> l : new ArrayList<>(listeners)) {
            Set<Class<?>> skip = misfits.computeIfAbsent(l, k -> new HashSet<>());
            if (skip.contains(event.getClass())) continue;
            try {
                l.accept(event);
            } catch (ClassCastException e) {
                StackTraceElement top = e.getStackTrace().length == 0 ? null : e.getStackTrace()[0];
                boolean ownCast = top != null && (top.getClassName().equals(EventBus.class.getName()) || top.getClassName().equals(l.getClass().getName()));
                if (!ownCast) throw e;
                skip.add(event.getClass());
            }
        }
        return event;
    }
}
