/*
 * Runs the example host the Forge way. It loads the mod from mods.toml, constructs its @Mod class
 * against a private mod bus, registers annotated subscribers, and posts registry, key, renderer,
 * tab and command events before any script action. One listener turns game hooks on the NeoForge
 * bus into Forge events, and ticks and rendering post Forge events around the base host's work.
 * Capabilities are attached once per entity, saved at logout and restored in loadPlayer.
 */
package cn.dalsatia.bigcry.example.forge;

import cn.dalsatia.bigcry.example.host.MojangHost;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The Forge side of the example host: loads the mod as Forge 47 does (mods.toml, @Mod, @Mod.EventBusSubscriber), then runs PLAN.md's actions. */
public final class ForgeHost extends MojangHost {
    /**
     * modBus is new and carries only this mod's lifecycle and registration events; forgeBus is the
     * static MinecraftForge.EVENT_BUS.
     */
    private final IEventBus modBus = new EventBus(), forgeBus = MinecraftForge.EVENT_BUS;
    /**
     * Creative tab contents in CreativeModeTabs.ALL order, filled once in start and printed by the
     * tab action.
     */
    private final Map<ResourceKey<CreativeModeTab>, List<ItemLike>> tabs = new LinkedHashMap<>();
    /**
     * Serialized capabilities of players who logged out, keyed by UUID; loadPlayer removes an
     * entry as it restores it, so each save is read back at most once.
     */
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();
    /**
     * Every message the channel sent toward a player, kept whether or not that player is the local
     * client.
     */
    private final Map<UUID, List<Object>> received = new HashMap<>();
    /**
     * Entries are compared by identity, so each entity object is attached once even if two
     * entities are equal by equals.
     */
    private final Set<Object> attached = Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private ForgeHost(PrintStream out, Path gameDir) { super(out, gameDir, "Forge"); }

    public static void main(String[] args) throws Exception {
        new ForgeHost(System.out, Path.of("")).run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /** Runs a script in a fresh game directory and returns everything the host printed. */
    public static String run(String script, Path gameDir) throws Exception { return capture(ps -> new ForgeHost(ps, gameDir), script); }

    // ---- start-up, as Forge 47 does it ----
    @Override protected void start() throws Exception {
        // The dist must be set before the subscriber loop below, which skips classes whose value
        // does not include it.
        FMLEnvironment.dist = Dist.CLIENT;
        FMLPaths.loadAbsolutePaths(gameDir);
        ServerAdvancementManager.folder = "advancements";
        // The bridge is registered before the mod is constructed, so game hooks raised at any
        // later point reach Forge listeners.
        bridgeGameHooks();
        SimpleChannel.link = new SimpleChannel.Link() {
            // Finds the server player with the client player's name, or returns null when no
            // client player is connected.
            public ServerPlayer serverPlayerOfClient() { return mc.player == null ? null : server.getPlayerList().getPlayerByName(mc.player.getName().getString()); }
            public boolean toClient(ServerPlayer to, Object message, int bytes) {
                // Each message is recorded before delivery is decided, and true is returned only
                // when the receiver is the local client's player.
                received.computeIfAbsent(to.getUUID(), k -> new ArrayList<>()).add(message);
                return mc.player != null && mc.player.getUUID().equals(to.getUUID());
            }
        };
        PacketDistributor.trackers = e -> e.seenBy;
        List<Class<?>> classes = loadMod("META-INF/mods.toml");
        // Picks the first loaded class whose @Mod value equals modId, and start-up fails when
        // there is none.
        Class<?> entry = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod(\"" + modId + "\") class"));
        // The loading context wraps modBus and must exist before the @Mod constructor runs, since
        // a Forge mod asks it for its event bus there.
        new FMLJavaModLoadingContext(modBus);
        entry.getConstructor().newInstance();
        // Files.list holds a directory stream that the try block closes; the listing shows
        // whatever config file construction wrote.
        try (Stream<Path> config = Files.list(FMLPaths.CONFIGDIR.get())) {
            out.println("constructed " + entry.getName() + "; config file " + FMLPaths.CONFIGDIR.get() + " " + config.map(p -> p.getFileName().toString()).toList());
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Skips a class with no subscriber annotation, one naming another mod id, or one not
            // listing the client dist; an empty modid counts as this mod.
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(c);
            out.println("subscriber " + c.getName() + " on the " + sub.bus() + " bus");
        }
        // Posts one RegisterEvent per Forge registry, all on the mod bus; the next line prints
        // every id the mod added under its own namespace.
        for (IForgeRegistry<?> r : ForgeRegistries.ALL) modBus.post(new RegisterEvent(r));
        BuiltInRegistries.ALL.forEach(r -> r.keySet().stream().filter(id -> id.getNamespace().equals(modId)).forEach(id -> out.println("registered " + r.name() + " " + id)));
        for (SimpleChannel ch : NetworkRegistry.CHANNELS) ch.messageTypes().forEach((i, t) -> out.println("channel " + ch.getName() + " message " + i + ": " + t.getSimpleName()));
        modBus.post(new RegisterKeyMappingsEvent(modKeys));
        printKeys();
        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        printRenderers(renderers);
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            // Each tab gets its own event, and the entries the mod added are stored under that
            // tab.
            BuildCreativeModeTabContentsEvent e = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(e);
            tabs.put(tab, e.getEntries());
        }
        registerCommands(d -> forgeBus.post(new RegisterCommandsEvent(d)));
    }

    @Override protected void checkToml(String toml) { if (!field(toml, "modLoader").equals("javafml")) throw new IllegalStateException("mods.toml is not for javafml"); }

    /** Forge's patches to Minecraft: where the stand-in game raises its hooks, the matching Forge events go out on the FORGE bus. */
    private void bridgeGameHooks() {
        // One listener receives every NeoForge event and forwards eight types; any other event is
        // ignored.
        NeoForge.EVENT_BUS.addListener((net.neoforged.bus.api.Event e) -> {
            if (e instanceof net.neoforged.neoforge.event.entity.living.LivingDamageEvent.Pre d) {
                LivingDamageEvent f = new LivingDamageEvent(d.getEntity(), d.getNewDamage());
                // A canceled Forge damage event becomes 0 damage; otherwise whatever amount Forge
                // listeners left is written back as the damage dealt.
                d.setNewDamage(forgeBus.post(f) ? 0 : f.getAmount());
            } else if (e instanceof net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent t) {
                LivingChangeTargetEvent f = new LivingChangeTargetEvent(t.getEntity(), t.getNewAboutToBeSetTarget());
                // Cancelling stops the target change entirely; otherwise the target chosen by
                // Forge listeners replaces the pending one.
                if (forgeBus.post(f)) t.setCanceled(true); else t.setNewAboutToBeSetTarget(f.getNewTarget());
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent p) {
                forgeBus.post(new PlayerEvent.PlayerLoggedInEvent(p.getEntity()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent p) {
                forgeBus.post(new PlayerEvent.PlayerLoggedOutEvent(p.getEntity()));
                // Capabilities are serialized after the logout event, so changes made by logout
                // listeners are saved too.
                playerData.put(p.getEntity().getUUID(), CapabilityDispatcher.serialize(p.getEntity()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent p) {
                forgeBus.post(new PlayerEvent.PlayerRespawnEvent(p.getEntity()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.StartTracking p) {
                forgeBus.post(new PlayerEvent.StartTracking(p.getEntity(), p.getTarget()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.StopTracking p) {
                forgeBus.post(new PlayerEvent.StopTracking(p.getEntity(), p.getTarget()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.Clone p) {
                // The original's capabilities are invalidated and the new player is attached
                // before Clone goes out, so Clone listeners find the new player's providers
                // already in place.
                CapabilityDispatcher.invalidate(p.getOriginal());
                attach(p.getEntity());
                forgeBus.post(new PlayerEvent.Clone(p.getEntity(), p.getOriginal(), p.isWasDeath()));
            }
        });
    }

    /** What Forge does in every entity's constructor: AttachCapabilitiesEvent, then the providers answer getCapability. */
    @Override protected void attach(Entity e) {
        // Set.add returns false for an entity already seen, which lets loadPlayer and the Clone
        // bridge both call this without attaching twice.
        if (!attached.add(e)) return;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, e);
        forgeBus.post(event);
        // Hands the providers gathered by the event to the dispatcher, which answers getCapability
        // for this entity from then on.
        CapabilityDispatcher.attach(e, event.getCapabilities());
    }

    // ---- what Forge does differently ----
    @Override protected void act(String[] a) throws Exception {
        switch (a[0]) {
            case "leave" -> {
                ServerPlayer p = player(a[1]);
                // Only the player the client shows triggers the client-side logout event and has
                // the client cleared.
                boolean local = mc.player != null && mc.player.getUUID().equals(p.getUUID());
                if (local) forgeBus.post(new ClientPlayerNetworkEvent.LoggingOut());
                server.getPlayerList().remove(p);
                CapabilityDispatcher.invalidate(p);
                if (local) client(null, null, null);
                syncClient();
            }
            case "tab" -> tabs.forEach((tab, items) -> out.println("tab " + tab + ": " + items.stream().map(i -> i.asItem().toString()).toList()));
            default -> super.act(a);
        }
    }

    @Override protected String loadPlayer(ServerPlayer p) {
        // Attaching comes first so the saved tag has providers to load into.
        attach(p);
        CompoundTag saved = playerData.remove(p.getUUID());
        if (saved != null) CapabilityDispatcher.deserialize(p, saved);
        // Returns a suffix for the caller's log, empty when nothing was saved.
        return saved == null ? "" : ", player data loaded";
    }

    @Override protected void connectClient(ServerPlayer p) {
        // A client already showing a player logs that player out on the Forge bus before the base
        // host connects the new one.
        if (mc.player != null) forgeBus.post(new ClientPlayerNetworkEvent.LoggingOut());
        super.connectClient(p);
    }

    /** The client's player, level and game mode (the 1.20.1 SRG fields are the same fields at run time). */
    @Override protected void client(LocalPlayer player, ClientLevel cl, MultiPlayerGameMode gameMode) {
        // Each line sets both names to one value, so code reading either sees the same player,
        // level and game mode; null arguments clear them.
        mc.f_91074_ = mc.player = player;
        mc.f_91073_ = mc.level = cl;
        mc.f_91072_ = mc.gameMode = gameMode;
    }

    @Override protected void tickServer() {
        // Copies the player list so the END events below reach the same players as START, even if
        // a player leaves during the tick.
        List<ServerPlayer> players = List.copyOf(server.getPlayerList().getPlayers());
        players.forEach(p -> forgeBus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p)));
        // Iterates a copy of the level's entities so listeners may add or remove entities, and
        // skips living entities already removed.
        for (Entity e : List.copyOf(level.entities)) if (e instanceof LivingEntity l && !l.isRemoved()) forgeBus.post(new LivingEvent.LivingTickEvent(l));
        super.tickServer();
        players.forEach(p -> forgeBus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p)));
    }

    @Override protected void tickClient() {
        forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Ticks the local player's f_108618_ with the client options before the base client tick.
        if (mc.player != null) mc.player.f_108618_.tick(mc.options);
        super.tickClient();
        forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @Override protected void use(ServerPlayer p, Item item) {
        // A new one-item stack replaces whatever was in the main hand, then Item.use runs directly
        // against the server level.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        item.use(level, p, InteractionHand.MAIN_HAND);
    }

    @Override protected void postHud(GuiGraphics g) { forgeBus.post(new RenderGuiEvent.Pre(g)); }
    /**
     * Returns true when a listener cancels the pre-render event, which is posted with a zero
     * partial tick and a new pose stack.
     */
    @Override protected boolean renderCanceled(AbstractClientPlayer target) { return forgeBus.post(new RenderPlayerEvent.Pre(target, 0.0F, new PoseStack(), new MultiBufferSource() {}, 0xF000F0)); }
    @Override protected BlockEntity energyCell(BlockPos pos, BlockState state) { return new EnergyCell(pos, state); }
    @Override protected Path configDir() { return FMLPaths.CONFIGDIR.get(); }
    @Override protected List<?> messagesTo(ServerPlayer receiver) { return received.getOrDefault(receiver.getUUID(), List.of()); }
    @Override protected String serverState(ServerPlayer p) { return "\n  capabilities: " + CapabilityDispatcher.serialize(p); }

    /** An energy cell of some tech mod: a block entity storing Forge Energy, exposed through ForgeCapabilities.ENERGY. */
    static final class EnergyCell extends BlockEntity implements IEnergyStorage {
        private int stored;
        EnergyCell(BlockPos pos, BlockState state) { super(pos, state); }
        /**
         * Accepts as much of max as fits under the 1_000_000 cap and stores it only when not
         * simulating. With 999_990 stored and max 100, it returns 10.
         */
        public int receiveEnergy(int max, boolean simulate) { int n = Math.min(max, 1_000_000 - stored); if (!simulate) stored += n; return n; }
        public int getEnergyStored() { return stored; }
        /**
         * Answers only the ENERGY capability, whatever the side, by returning this cell; every
         * other capability gets an empty optional.
         */
        @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return cap == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> this).cast() : LazyOptional.empty(); }
        @Override public String toString() { return "energy cell stored=" + stored + " FE"; }
    }
}
