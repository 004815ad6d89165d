// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements: which criteria a player has; grants an advancement when all are done.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> progress = new HashMap<>();
    public PlayerAdvancements(ServerPlayer player) { this.player = player; }
    public boolean m_135988_(Advancement adv, String criterion) { return award(adv.holder(), criterion); }
    public boolean award(AdvancementHolder adv, String criterion) {
        Set<String> done = progress.computeIfAbsent(adv.id(), k -> new HashSet<>());
        if (!adv.criteria().contains(criterion) || !done.add(criterion)) return false;
        // Completion is only printed here, while the real class also runs rewards, announces the
        // advancement and saves progress.
        if (done.containsAll(adv.criteria())) MinecraftServer.OUT.accept("advancement " + adv.id() + ": " + player + " has made the advancement [" + adv.title().getString() + "]");
        return true;
    }
}
