// Stand-in for Minecraft's MinecraftServer: run directory, one world, players, advancements, commands; ticks like the integrated server (Fabric's lifecycle and tick events fired where Fabric fires them).
package net.minecraft.server;

import java.nio.file.Path;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2170;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final Path runDir;
    private final class_2170 commands = new class_2170();
    private final class_2989 advancements = new class_2989();
    private final class_3324 players = new class_3324(this);
    private class_3218 world;

    public MinecraftServer(Path runDir) {
        this.runDir = runDir;
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        world = new class_3218(this);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }
    public Path method_3831() { return runDir; }
    public class_3324 method_3760() { return players; }
    public class_2989 method_3851() { return advancements; }
    public class_2170 method_3734() { return commands; }
    public class_3218 method_30002() { return world; }
    /**
     * Runs at once; Minecraft queues tasks sent from other threads.
     */
    public void execute(Runnable task) { task.run(); }
    public void tick() {
        for (class_3222 p : players.method_14571())
            for (byte[] packet; (packet = p.networkHandler.inbox.poll()) != null; ) ServerPlayNetworking.receive(p, packet);
        world.tick();
        // Fabric also fires start and end server-tick and start world-tick events; only this one
        // fires here.
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
    }
    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this); }
}
