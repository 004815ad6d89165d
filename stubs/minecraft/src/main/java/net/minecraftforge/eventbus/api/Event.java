// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: base of every event, cancellable, with an optional generic type.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean canceled) { this.canceled = canceled; }

    public java.lang.reflect.Type getGenericType() { return null; }
}
