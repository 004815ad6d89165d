/*
 * Loads the example mod the way NeoForge would and answers the base host's hooks with NeoForge
 * APIs. start sets the client dist and game paths, registers the energy-cell capability and
 * bootstraps the game. It then finds and constructs the @Mod entry class and posts the registry,
 * payload, key, renderer, creative-tab and command events, printing what the mod added. After
 * that, act handles "leave" and "tab" and passes every other action to the base host. The tabs map
 * is filled once in start and read only by "tab". The names map is filled by loadPlayer and read
 * by clientState.
 */
package cn.dalsatia.bigcry.example.neoforge;

import cn.dalsatia.bigcry.example.host.MojangHost;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

/** The NeoForge side of the example host: loads the mod as NeoForge does, then runs PLAN.md's actions. */
public final class NeoForgeHost extends MojangHost {
    /**
     * The mod's constructor receives this private bus, and every mod-bus event in start is posted
     * to it; game events such as commands, HUD and player rendering go to NeoForge.EVENT_BUS
     * instead.
     */
    private final IEventBus modBus = new EventBus();
    /**
     * Insertion order follows CreativeModeTabs.ALL, so the "tab" action prints the tabs in that
     * order.
     */
    private final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
    /**
     * Names are kept by UUID so clientState can still print a name for a player who has left; a
     * UUID never loaded prints as its own string.
     */
    private final Map<UUID, String> names = new java.util.HashMap<>();

    private NeoForgeHost(PrintStream out, Path gameDir) { super(out, gameDir, "NeoForge"); }

    /**
     * The script comes from standard input, decoded as UTF-8, and the game directory is the
     * current directory.
     */
    public static void main(String[] args) throws Exception {
        new NeoForgeHost(System.out, Path.of("")).run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /** Runs a script in a fresh game directory and returns everything the host printed. */
    public static String run(String script, Path gameDir) throws Exception { return capture(ps -> new NeoForgeHost(ps, gameDir), script); }

    // ---- start-up, as NeoForge does it ----
    @Override protected void start() throws Exception {
        // Set before the mod is constructed, and the same value is passed to any Dist constructor
        // parameter below.
        FMLEnvironment.dist = Dist.CLIENT;
        // configDir() returns FMLPaths.CONFIGDIR, so the paths must be resolved from gameDir
        // before anything asks for the config directory.
        FMLPaths.loadAbsolutePaths(gameDir);
        PacketDistributor.server = server;
        // EnergyCell itself implements IEnergyStorage, so the provider returns the block entity
        // cast to its own type, whatever the side.
        Capabilities.EnergyStorage.BLOCK.registerProvider(EnergyCell.class, (be, side) -> (EnergyCell) be);
        Bootstrap.bootStrap();
        // Takes the first class that loadMod returns whose @Mod value equals modId, and fails with
        // the mod root in the message if there is none.
        Class<?> entry = loadMod("META-INF/neoforge.mods.toml").stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod(\"" + modId + "\") class in " + modRoot));
        // Only the first public constructor is used; the JDK returns constructors in no guaranteed
        // order.
        Constructor<?> ctor = entry.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = ctor.getParameterTypes()[i];
            // Parameters are filled by type: IEventBus gets modBus, ModContainer gets a new
            // container for modId, Dist gets the current dist, and any other type gets null; so
            // (IEventBus, ModContainer) becomes {modBus, new ModContainer(modId)}.
            args[i] = t == IEventBus.class ? modBus : t == ModContainer.class ? new ModContainer(modId) : t == Dist.class ? FMLEnvironment.dist : null;
        }
        ctor.newInstance(args);
        // The directory stream is closed by try-with-resources, and Files.list throws if the
        // config directory does not exist after construction.
        try (Stream<Path> config = Files.list(gameDir.resolve("config"))) {
            out.println("constructed " + entry.getName() + "; config file " + gameDir.resolve("config").toAbsolutePath().normalize() + " " + config.map(p -> p.getFileName().toString()).toList());
        }
        // RegisterEvent is posted to each built-in registry, and then that registry's keys in the
        // mod's namespace are printed.
        for (Registry<?> r : BuiltInRegistries.ALL) {
            modBus.post(new RegisterEvent(r));
            // A mob effect also prints its category in lower case and its colour as six hex
            // digits, so a colour of 255 prints as "#0000FF".
            r.keySet().stream().filter(id -> id.getNamespace().equals(modId)).forEach(id -> out.println("registered " + r.name() + " " + id
                    + (r.get(id) instanceof MobEffect e ? " (" + e.getCategory().name().toLowerCase() + String.format(", #%06X)", e.getColor()) : "")));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.REGISTERED.forEach((id, reg) -> out.println("payload " + id + " " + (reg.toServer() ? "client->server" : "server->client") + " (protocol " + reg.version() + ")"));
        // Collected keys are added to modKeys before printKeys runs.
        modKeys.addAll(modBus.post(new RegisterKeyMappingsEvent()).keys);
        printKeys();
        printRenderers(modBus.post(new EntityRenderersEvent.RegisterRenderers()).providers);
        // One contents event is posted per tab, and its entries are stored for the "tab" action.
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) tabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        registerCommands(d -> NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(d)));
    }

    // ---- what NeoForge does differently ----
    @Override protected void act(String[] a) throws Exception {
        switch (a[0]) {
            case "leave" -> {
                ServerPlayer p = player(a[1]);
                // The player is removed first. The client hook is reset with nulls only when
                // mc.player has the leaving player's UUID.
                server.getPlayerList().remove(p);
                out.println(p + " left");
                if (mc.player != null && mc.player.getUUID().equals(p.getUUID())) client(null, null, null);
                syncClient();
            }
            case "tab" -> tabs.forEach((tab, items) -> out.println("tab " + tab + ": " + items.stream().map(s -> s.getItem().toString()).toList()));
            default -> super.act(a);
        }
    }

    /**
     * Records the name for clientState and returns an empty string to the base host.
     */
    @Override protected String loadPlayer(ServerPlayer p) { names.put(p.getUUID(), p.getName().getString()); return ""; }

    @Override protected void use(ServerPlayer p, Item item) {
        hold(p, item);
        // The item is placed in the selected hand by hold first, since use is called with
        // MAIN_HAND.
        out.println(p + " uses " + item + ": " + item.use(level, p, InteractionHand.MAIN_HAND).getResult());
    }

    /** Selects a hotbar slot holding the item, or puts one into the first empty hotbar slot. */
    private static void hold(ServerPlayer p, Item item) {
        // Only indices 0 to 8 of the main inventory list are checked.
        List<ItemStack> slots = p.getInventory().items;
        // The first pass selects a slot that already holds a non-empty stack of the item.
        for (int i = 0; i < 9; i++) if (slots.get(i).getItem() == item && !slots.get(i).isEmpty()) { p.getInventory().selected = i; return; }
        // The second pass puts a new one-item stack into the first empty slot; if slot 3 is the
        // first empty one, selected becomes 3.
        for (int i = 0; i < 9; i++) if (slots.get(i).isEmpty()) { slots.set(i, new ItemStack(item)); p.getInventory().selected = i; return; }
        throw new IllegalStateException(p + " has no free hotbar slot");
    }

    @Override protected void postHud(GuiGraphics g) { NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g)); }
    @Override protected boolean renderCanceled(AbstractClientPlayer target) {
        // The event is posted with fixed arguments, and only whether a listener cancelled it is
        // returned.
        return NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(target, 0.0F, new PoseStack(), new MultiBufferSource() {}, 0xF000F0)).isCanceled();
    }
    @Override protected BlockEntity energyCell(BlockPos pos, BlockState state) { return new EnergyCell(pos, state); }
    @Override protected Path configDir() { return FMLPaths.CONFIGDIR.get(); }
    @Override protected List<?> messagesTo(ServerPlayer receiver) { return receiver.received; }
    /**
     * Throws ClassCastException if m is not a CustomPacketPayload.
     */
    @Override protected String messageName(Object m) { return String.valueOf(((CustomPacketPayload) m).type().id()); }

    @Override protected String clientState(ServerPlayer p) {
        Map<UUID, CustomPacketPayload> last = new LinkedHashMap<>();
        // For each received payload, the first UUID among its component values is its key. A later
        // payload for the same UUID replaces the earlier one but keeps the earlier position in the
        // LinkedHashMap.
        for (CustomPacketPayload got : p.received) components(got).values().stream().filter(v -> v instanceof UUID).findFirst().ifPresent(id -> last.put((UUID) id, got));
        // UUIDs whose latest payload counts as removed are left out, and the rest map to a
        // recorded name or else the UUID string.
        return "\n  " + p + "'s client knows: " + last.entrySet().stream().filter(e -> !removed(e.getValue())).map(e -> names.getOrDefault(e.getKey(), e.getKey().toString())).toList();
    }

    /** An energy cell of some tech mod: a block entity that stores Forge Energy and exposes it as a block capability. */
    static final class EnergyCell extends BlockEntity implements IEnergyStorage {
        /**
         * Starts at 0 and never exceeds 1_000_000 through receiveEnergy.
         */
        private int stored;
        EnergyCell(BlockPos pos, BlockState state) { super(pos, state); }
        /**
         * Accepts the smaller of max and the space left, and stores it only when not simulating;
         * with 999_990 stored and max 50, it returns 10 and stored becomes 1_000_000.
         */
        public int receiveEnergy(int max, boolean simulate) { int n = Math.min(max, 1_000_000 - stored); if (!simulate) stored += n; return n; }
        public int getEnergyStored() { return stored; }
        @Override public String toString() { return "energy cell stored=" + stored + " FE"; }
    }
}
