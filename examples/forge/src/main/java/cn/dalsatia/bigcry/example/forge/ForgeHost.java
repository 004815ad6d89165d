package cn.dalsatia.bigcry.example.forge;

import com.github.ysbbbbbb.kaleidoscopecookery.blockentity.kitchen.MillstoneBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.RecordComponent;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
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
public final class ForgeHost {
    private final PrintStream out;
    private final Path gameDir;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.overworld();
    private final Minecraft mc = Minecraft.getInstance();
    private final IEventBus modBus = new EventBus(), forgeBus = MinecraftForge.EVENT_BUS;
    private final List<KeyMapping> modKeys = new ArrayList<>();
    private final Set<KeyMapping> pressed = new HashSet<>();
    private final Map<ResourceKey<CreativeModeTab>, List<ItemLike>> tabs = new LinkedHashMap<>();
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();
    private final Map<UUID, List<Object>> received = new HashMap<>();
    private final Set<Object> attached = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private CommandDispatcher<CommandSourceStack> dispatcher;
    private String modId;

    private ForgeHost(PrintStream out, Path gameDir) { this.out = out; this.gameDir = gameDir; }

    public static void main(String[] args) throws Exception {
        new ForgeHost(System.out, Path.of("")).run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /** Runs a script in a fresh game directory and returns everything the host printed. */
    public static String run(String script, Path gameDir) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PrintStream ps = new PrintStream(bytes, true, StandardCharsets.UTF_8)) { new ForgeHost(ps, gameDir).run(new StringReader(script)); }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private void run(Reader input) throws Exception {
        MinecraftServer.OUT = out::println;
        start();
        BufferedReader reader = new BufferedReader(input);
        for (String line; (line = reader.readLine()) != null; ) {
            String action = line.replaceAll("#.*", "").trim();
            if (action.isEmpty()) continue;
            out.println("> " + action);
            try { act(action.split("\\s+")); } catch (Exception | Error e) { out.println("host: action failed: " + e); }
        }
    }

    // ---- start-up, as Forge 47 does it ----
    private void start() throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        FMLPaths.loadAbsolutePaths(gameDir);
        ServerAdvancementManager.folder = "advancements";
        bridgeGameHooks();
        SimpleChannel.link = new SimpleChannel.Link() {
            public ServerPlayer serverPlayerOfClient() { return mc.player == null ? null : server.getPlayerList().getPlayerByName(mc.player.getName().getString()); }
            public boolean toClient(ServerPlayer to, Object message, int bytes) {
                received.computeIfAbsent(to.getUUID(), k -> new ArrayList<>()).add(message);
                return mc.player != null && mc.player.getUUID().equals(to.getUUID());
            }
        };
        PacketDistributor.trackers = e -> e.seenBy;
        URL toml = Thread.currentThread().getContextClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("no META-INF/mods.toml on the classpath");
        String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!field(text, "modLoader").equals("javafml")) throw new IllegalStateException("mods.toml is not for javafml");
        modId = field(text, "modId");
        out.println("loading mod " + modId + " \"" + field(text, "displayName") + "\" " + field(text, "version") + " from " + toml);
        List<Class<?>> classes = modClasses(toml.toString().substring(0, toml.toString().length() - "META-INF/mods.toml".length()));
        Class<?> entry = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod(\"" + modId + "\") class"));
        new FMLJavaModLoadingContext(modBus);
        entry.getConstructor().newInstance();
        out.println("constructed " + entry.getName() + "; config file " + FMLPaths.CONFIGDIR.get() + " " + Files.list(FMLPaths.CONFIGDIR.get()).map(p -> p.getFileName().toString()).toList());
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(c);
            out.println("subscriber " + c.getName() + " on the " + sub.bus() + " bus");
        }
        for (IForgeRegistry<?> r : ForgeRegistries.ALL) modBus.post(new RegisterEvent(r));
        BuiltInRegistries.ALL.forEach(r -> r.keySet().stream().filter(id -> id.getNamespace().equals(modId)).forEach(id -> out.println("registered " + r.name() + " " + id)));
        for (SimpleChannel ch : NetworkRegistry.CHANNELS) ch.messageTypes().forEach((i, t) -> out.println("channel " + ch.getName() + " message " + i + ": " + t.getSimpleName()));
        modBus.post(new RegisterKeyMappingsEvent(modKeys));
        modKeys.forEach(k -> out.println("key mapping " + k.getName() + " = " + (char) k.getKeyCode() + " in " + k.getCategory()));
        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(mc.getEntityRenderDispatcher(), mc.getItemRenderer(), mc.getBlockRenderer(),
                mc.getEntityRenderDispatcher().getItemInHandRenderer(), mc.getResourceManager(), mc.getEntityModels(), mc.font);
        renderers.forEach((type, provider) -> out.println("entity renderer " + type + " -> " + provider.create(ctx).getClass().getSimpleName()));
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent e = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(e);
            tabs.put(tab, e.getEntries());
        }
        dispatcher = new CommandDispatcher<>() {
            @Override public void register(LiteralArgumentBuilder<CommandSourceStack> command) { super.register(command); out.println("command /" + command.getLiteral() + " registered"); }
        };
        LiteralArgumentBuilder<CommandSourceStack> gamemode = Commands.literal("gamemode");
        for (GameType t : GameType.values()) gamemode.then(Commands.literal(t.name().toLowerCase()).requires(s -> s.hasPermission(2)).executes(c -> {
            c.getSource().getPlayer().setGameMode(t);
            c.getSource().sendSuccess(() -> Component.literal("Set own game mode to " + t.name().toLowerCase()), true);
            return 1;
        }));
        dispatcher.register(gamemode);
        forgeBus.post(new RegisterCommandsEvent(dispatcher));
        out.println("server started");
    }

    /** Forge's patches to Minecraft: where the stand-in game raises its hooks, the matching Forge events go out on the FORGE bus. */
    private void bridgeGameHooks() {
        NeoForge.EVENT_BUS.addListener((net.neoforged.bus.api.Event e) -> {
            if (e instanceof net.neoforged.neoforge.event.entity.living.LivingDamageEvent.Pre d) {
                LivingDamageEvent f = new LivingDamageEvent(d.getEntity(), d.getNewDamage());
                d.setNewDamage(forgeBus.post(f) ? 0 : f.getAmount());
            } else if (e instanceof net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent t) {
                LivingChangeTargetEvent f = new LivingChangeTargetEvent(t.getEntity(), t.getNewAboutToBeSetTarget());
                if (forgeBus.post(f)) t.setCanceled(true); else t.setNewAboutToBeSetTarget(f.getNewTarget());
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent p) {
                forgeBus.post(new PlayerEvent.PlayerLoggedInEvent(p.getEntity()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent p) {
                forgeBus.post(new PlayerEvent.PlayerLoggedOutEvent(p.getEntity()));
                playerData.put(p.getEntity().getUUID(), CapabilityDispatcher.serialize(p.getEntity()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent p) {
                forgeBus.post(new PlayerEvent.PlayerRespawnEvent(p.getEntity()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.StartTracking p) {
                forgeBus.post(new PlayerEvent.StartTracking(p.getEntity(), p.getTarget()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.StopTracking p) {
                forgeBus.post(new PlayerEvent.StopTracking(p.getEntity(), p.getTarget()));
            } else if (e instanceof net.neoforged.neoforge.event.entity.player.PlayerEvent.Clone p) {
                CapabilityDispatcher.invalidate(p.getOriginal());
                attach(p.getEntity());
                forgeBus.post(new PlayerEvent.Clone(p.getEntity(), p.getOriginal(), p.isWasDeath()));
            }
        });
    }

    /** What Forge does in every entity's constructor: AttachCapabilitiesEvent, then the providers answer getCapability. */
    private void attach(Entity e) {
        if (!attached.add(e)) return;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, e);
        forgeBus.post(event);
        CapabilityDispatcher.attach(e, event.getCapabilities());
    }

    private static String field(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        return m.find() ? m.group(1) : "?";
    }

    private static java.nio.file.FileSystem jar(URI uri) throws java.io.IOException {
        try { return FileSystems.newFileSystem(uri, Map.of()); } catch (java.nio.file.FileSystemAlreadyExistsException e) { return FileSystems.getFileSystem(uri); }
    }

    /** The mod's classes, as FML's scan finds them in the mod file. */
    private static List<Class<?>> modClasses(String root) throws Exception {
        URI uri = URI.create(root);
        Path base = uri.getScheme().equals("jar") ? jar(URI.create(root.substring(0, root.length() - 2))).getPath("/") : Path.of(uri);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                out.add(Class.forName(base.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", ""), false, loader));
        }
        return out;
    }

    // ---- actions ----
    private void act(String[] a) throws Exception {
        switch (a[0]) {
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            case "leave" -> {
                ServerPlayer p = player(a[1]);
                boolean local = mc.player != null && mc.player.getUUID().equals(p.getUUID());
                if (local) forgeBus.post(new ClientPlayerNetworkEvent.LoggingOut());
                server.getPlayerList().remove(p);
                CapabilityDispatcher.invalidate(p);
                if (local) client(null, null, null);
                syncClient();
            }
            case "client" -> connectClient(player(a[1]));
            case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick(); }
            case "damage" -> player(a[1]).hurt(new DamageSource("generic"), Float.parseFloat(a[2]));
            case "food" -> player(a[1]).getFoodData().setFoodLevel(Integer.parseInt(a[2]));
            case "health" -> player(a[1]).setHealth(Float.parseFloat(a[2]));
            case "key" -> {
                KeyMapping k = a[1].equals("sneak") ? mc.options.keyShift : modKeys.stream().filter(m -> m.getName().endsWith("." + a[1])).findFirst().orElseThrow();
                k.click(); k.setDown(true); pressed.add(k);
            }
            case "say" -> {
                ServerPlayer p = player(a[1]);
                String command = String.join(" ", List.of(a).subList(2, a.length)).replaceFirst("^/", "");
                try { dispatcher.execute(command, p.createCommandSourceStack()); }
                catch (CommandSyntaxException e) { p.createCommandSourceStack().sendFailure(Component.literal(e.getMessage())); }
            }
            case "rain" -> level.setWeatherParameters(a[1].equals("on") ? 0 : 12000, a[1].equals("on") ? 12000 : 0, a[1].equals("on"), false);
            case "spawn" -> spawn(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "drink" -> {
                ServerPlayer p = player(a[1]);
                Item potion = modItem("sadness_potion");
                p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(potion));
                potion.use(level, p, InteractionHand.MAIN_HAND);
                if (p.isUsingItem()) p.completeUsingItem();
                out.println(p + " holds " + p.getItemInHand(InteractionHand.MAIN_HAND) + ", inventory " + p.getInventory());
            }
            case "throw" -> {
                ServerPlayer p = player(a[1]);
                Item potion = modItem("splash_sadness_potion");
                p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(potion));
                List<Entity> before = new ArrayList<>(level.entities);
                potion.use(level, p, InteractionHand.MAIN_HAND);
                out.println(p + " holds " + p.getItemInHand(InteractionHand.MAIN_HAND) + ", inventory " + p.getInventory());
                Vec3 at = new Vec3(p.getX() + Double.parseDouble(a[2]), p.getY() + Double.parseDouble(a[3]), p.getZ() + Double.parseDouble(a[4]));
                for (Entity e : new ArrayList<>(level.entities)) if (!before.contains(e) && e instanceof Projectile proj) { out.println(proj + " lands at " + at); proj.land(at); }
                flush();
            }
            case "hud" -> {
                GuiGraphics g = new GuiGraphics();
                forgeBus.post(new RenderGuiEvent.Pre(g));
                out.println("hud: " + (g.drawn.isEmpty() ? "nothing drawn" : String.join("; ", g.drawn)));
            }
            case "render" -> {
                AbstractClientPlayer target = mc.level == null ? null : mc.level.players().stream().filter(p -> p.getName().getString().equals(a[1])).findFirst().orElse(null);
                if (target == null) { out.println("render: the client does not see " + a[1]); return; }
                if (!forgeBus.post(new RenderPlayerEvent.Pre(target, 0.0F, new PoseStack(), new MultiBufferSource() {}, 0xF000F0))) out.println("render " + target + ": vanilla PlayerRenderer");
            }
            case "tab" -> tabs.forEach((tab, items) -> out.println("tab " + tab + ": " + items.stream().map(i -> i.asItem().toString()).toList()));
            case "config" -> config(a[1].substring(0, a[1].indexOf('=')), a[1].substring(a[1].indexOf('=') + 1));
            case "respawn" -> {
                ServerPlayer p = player(a[1]);
                if (p.isAlive()) { p.setHealth(0); p.die(new DamageSource("genericKill")); }
                ServerPlayer fresh = server.getPlayerList().respawn(p);
                out.println(fresh + " respawned");
                syncClient();
            }
            case "state" -> state(player(a[1]));
            case "world" -> world();
            default -> out.println("host: unknown action " + a[0]);
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    private Item modItem(String name) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(modId, name)); }

    private void join(String name, boolean op) {
        ServerPlayer p = new ServerPlayer(server, level, name, op ? 2 : 0);
        attach(p);
        CompoundTag saved = playerData.remove(p.getUUID());
        if (saved != null) CapabilityDispatcher.deserialize(p, saved);
        if (mc.player == null) connectClient(p);
        server.getPlayerList().placeNewPlayer(p);
        out.println(name + " joined" + (op ? " (op)" : "") + " at " + p.blockPosition() + (saved == null ? "" : ", player data loaded"));
        syncClient();
    }

    private void connectClient(ServerPlayer p) {
        if (mc.player != null) forgeBus.post(new ClientPlayerNetworkEvent.LoggingOut());
        ClientLevel cl = new ClientLevel();
        client(new LocalPlayer(cl, p.getName().getString()), cl, new MultiPlayerGameMode());
        mc.player.syncFrom(p);
        mc.level.addPlayer(mc.player);
        attach(mc.player);
        out.println("client: local player is " + p);
        syncClient();
    }

    /** The client's player, level and game mode (the 1.20.1 SRG fields are the same fields at run time). */
    private void client(LocalPlayer player, ClientLevel cl, MultiPlayerGameMode gameMode) {
        mc.f_91074_ = mc.player = player;
        mc.f_91073_ = mc.level = cl;
        mc.f_91072_ = mc.gameMode = gameMode;
    }

    /** What the entity add/remove/move packets do: the client level holds the local player and the players it tracks. */
    private void syncClient() {
        if (mc.player == null) return;
        ServerPlayer me = server.getPlayerList().getPlayerByName(mc.player.getName().getString());
        if (me == null) return;
        List<ServerPlayer> visible = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p == me || p.seenBy.contains(me)) visible.add(p);
        mc.player.syncFrom(me);
        for (AbstractClientPlayer c : new ArrayList<>(mc.level.players()))
            if (c != mc.player && visible.stream().noneMatch(p -> p.getId() == c.getId())) mc.level.removeEntity(c.getId());
        for (ServerPlayer p : visible) {
            AbstractClientPlayer c = p == me ? mc.player : mc.level.players().stream().filter(x -> x.getId() == p.getId()).findFirst().orElse(null);
            if (c == null) { mc.level.addPlayer(c = new RemotePlayer(mc.level, p.getName().getString())); attach(c); }
            c.syncFrom(p);
        }
        mc.level.setGameTime(level.getGameTime());
        mc.level.setRaining(level.isRaining());
    }

    private void tick() {
        List<ServerPlayer> players = List.copyOf(server.getPlayerList().getPlayers());
        players.forEach(p -> forgeBus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p)));
        for (Entity e : List.copyOf(level.entities)) if (e instanceof LivingEntity l && !l.isRemoved()) forgeBus.post(new LivingEvent.LivingTickEvent(l));
        server.tickServer();
        players.forEach(p -> forgeBus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p)));
        syncClient();
        forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.player != null) mc.player.f_108618_.tick(mc.options);
        mc.tick();
        forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        pressed.forEach(k -> k.setDown(false));
        pressed.clear();
        flush();
    }

    private void flush() {
        Map<String, Integer> client = mc.level == null ? Map.of() : mc.level.particles;
        if (!level.particles.isEmpty() || !level.sounds.isEmpty() || !client.isEmpty())
            out.println("t=" + level.getGameTime() + " particles: server " + level.particles + " client " + client + " sounds: " + level.sounds);
        level.particles.clear(); level.sounds.clear();
        if (mc.level != null) { mc.level.particles.clear(); mc.level.sounds.clear(); }
    }

    private void spawn(String kind, double dx, double dy, double dz) {
        Entity origin = mc.player == null ? null : server.getPlayerList().getPlayerByName(mc.player.getName().getString());
        double x = (origin == null ? 0.5 : origin.getX()) + dx, y = (origin == null ? 64 : origin.getY()) + dy, z = (origin == null ? 0.5 : origin.getZ()) + dz;
        BlockPos pos = BlockPos.containing(x, y, z);
        switch (kind) {
            case "wheat" -> level.setBlock(pos, Blocks.WHEAT.defaultBlockState(), 3);
            case "millstone" -> { level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3); level.setBlockEntity(new MillstoneBlockEntity(pos, level.getBlockState(pos))); out.println("placed " + level.getBlockEntity(pos) + " at " + pos); }
            case "energy_cell" -> { level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3); level.setBlockEntity(new EnergyCell(pos, level.getBlockState(pos))); out.println("placed " + level.getBlockEntity(pos) + " at " + pos); }
            case "coin" -> out.println("spawn: OrderToCook coins are a Fabric item; Forge has none");
            default -> {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace(kind.replace("baby_", "")));
                if (type == null) { out.println("spawn: unknown kind " + kind); return; }
                Entity e = type.create(level);
                attach(e);
                e.setPos(x, y, z);
                if (kind.startsWith("baby_") && e instanceof AgeableMob m) m.setAge(-24000);
                level.addFreshEntity(e);
            }
        }
    }

    private void config(String key, String value) throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve(modId + ".properties");
        List<String> lines = new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8));
        boolean found = false;
        for (int i = 0; i < lines.size(); i++) if (lines.get(i).matches("\\s*" + Pattern.quote(key) + "\\s*[=:].*")) { lines.set(i, key + "=" + value); found = true; }
        if (!found) lines.add(key + "=" + value);
        FileTime before = Files.getLastModifiedTime(file);
        Files.write(file, lines, StandardCharsets.UTF_8);
        Files.setLastModifiedTime(file, FileTime.fromMillis(Math.max(System.currentTimeMillis(), before.toMillis() + 1000)));
        out.println("config: " + file.getFileName() + " now has " + key + "=" + value);
    }

    private void state(ServerPlayer p) {
        StringBuilder s = new StringBuilder(p + ": health " + p.getHealth() + "/" + p.getMaxHealth() + ", food " + p.getFoodData().getFoodLevel()
                + ", " + p.gameMode().name().toLowerCase() + ", at " + String.format("(%.1f,%.1f,%.1f)", p.getX(), p.getY(), p.getZ()) + (p.isAlive() ? "" : ", dead")
                + ", motion " + p.getDeltaMovement() + ", sprinting " + p.isSprinting() + ", using item " + p.isUsingItem()
                + ", effects " + p.getActiveEffectsMap().values() + ", stats " + p.stats);
        s.append("\n  capabilities: ").append(CapabilityDispatcher.serialize(p));
        s.append("\n  cry state (").append(p).append("'s client): ").append(describe(lastAbout(p, p)));
        List<String> watchers = new ArrayList<>();
        for (ServerPlayer o : server.getPlayerList().getPlayers()) if (o != p && lastAbout(o, p) != null && !removed(lastAbout(o, p))) watchers.add(o.toString());
        s.append("\n  known to other clients: ").append(watchers);
        if (mc.player != null && mc.player.getUUID().equals(p.getUUID()))
            s.append("\n  client: camera ").append(mc.options.getCameraType()).append(", keys down ").append(Stream.of(mc.options.keyMappings()).filter(KeyMapping::isDown).map(KeyMapping::getName).toList());
        out.println(s);
    }

    /** The last message about {@code about} that {@code receiver}'s client got: the record with a UUID component equal to its UUID. */
    private Object lastAbout(ServerPlayer receiver, ServerPlayer about) {
        List<Object> got = new ArrayList<>(received.getOrDefault(receiver.getUUID(), List.of()));
        Collections.reverse(got);
        for (Object m : got) if (components(m).containsValue(about.getUUID())) return m;
        return null;
    }

    private static Map<String, Object> components(Object m) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (m.getClass().isRecord()) for (RecordComponent c : m.getClass().getRecordComponents())
            try { out.put(c.getName(), c.getAccessor().invoke(m)); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        return out;
    }
    private static boolean removed(Object m) { return Boolean.TRUE.equals(components(m).get("removed")); }
    private static String describe(Object m) {
        if (m == null) return "none received";
        List<String> parts = new ArrayList<>();
        components(m).forEach((k, v) -> { if (!(v instanceof UUID)) parts.add(k + "=" + v); });
        return m.getClass().getSimpleName() + " " + String.join(", ", parts);
    }

    private void world() {
        out.println("world at t=" + level.getGameTime() + ", raining " + level.isRaining() + ", clear for " + level.clearWeatherTime());
        for (Entity e : level.entities) {
            if (e instanceof ServerPlayer) continue;
            StringBuilder s = new StringBuilder("  " + e.describe());
            if (e instanceof AgeableMob m) s.append(", age ").append(m.getAge());
            if (e instanceof Mob m) s.append(", target ").append(m.getTarget()).append(", walking to ").append(m.getNavigation().getTarget());
            if (e instanceof LivingEntity l && !l.getActiveEffectsMap().isEmpty()) s.append(", effects ").append(l.getActiveEffectsMap().values());
            out.println(s);
        }
        level.blocks.forEach((pos, st) -> out.println("  block " + pos + " " + st + (level.getBlockEntity(pos) == null ? "" : ": " + level.getBlockEntity(pos))));
    }

    /** An energy cell of some tech mod: a block entity storing Forge Energy, exposed through ForgeCapabilities.ENERGY. */
    static final class EnergyCell extends BlockEntity implements IEnergyStorage {
        private int stored;
        EnergyCell(BlockPos pos, BlockState state) { super(pos, state); }
        public int receiveEnergy(int max, boolean simulate) { int n = Math.min(max, 1_000_000 - stored); if (!simulate) stored += n; return n; }
        public int getEnergyStored() { return stored; }
        @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return cap == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> this).cast() : LazyOptional.empty(); }
        @Override public String toString() { return "energy cell stored=" + stored + " FE"; }
    }
}
