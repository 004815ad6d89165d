// Stand-in for Fabric API's PlayerLookup: every other player in the world tracks a player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    /**
     * Ignores distance, unlike Fabric API's tracker.
     */
    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> players = ((class_3218) entity.method_37908()).method_18456();
        return players.stream().filter(p -> p != entity).collect(Collectors.toList());
    }
}
