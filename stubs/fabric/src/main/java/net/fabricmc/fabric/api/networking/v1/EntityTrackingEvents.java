// Stand-in for Fabric API's EntityTrackingEvents.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class EntityTrackingEvents {
    public static final Event<StartTracking> START_TRACKING = new Event<>(ls -> (e, p) -> ls.forEach(l -> l.onStartTracking(e, p)));
    public static final Event<StopTracking> STOP_TRACKING = new Event<>(ls -> (e, p) -> ls.forEach(l -> l.onStopTracking(e, p)));

    public interface StartTracking { void onStartTracking(class_1297 trackedEntity, class_3222 player); }
    public interface StopTracking { void onStopTracking(class_1297 trackedEntity, class_3222 player); }
}
