// Stand-in for NeoForge's net.neoforged.bus.api.Event: base of all events.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
