package cn.dalsatia.bigcry.example.neoforge;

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
import java.lang.reflect.Constructor;
import java.lang.reflect.RecordComponent;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Collections;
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
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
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
public final class NeoForgeHost {
    private final PrintStream out;
    private final Path gameDir;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.overworld();
    private final Minecraft mc = Minecraft.getInstance();
    private final IEventBus modBus = new EventBus();
    private final List<KeyMapping> modKeys = new ArrayList<>();
    private final Set<KeyMapping> pressed = new HashSet<>();
    private final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
    private String modId;
    private final Map<UUID, String> names = new java.util.HashMap<>();

    private NeoForgeHost(PrintStream out, Path gameDir) { this.out = out; this.gameDir = gameDir; }

    public static void main(String[] args) throws Exception {
        new NeoForgeHost(System.out, Path.of("")).run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /** Runs a script in a fresh game directory and returns everything the host printed. */
    public static String run(String script, Path gameDir) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PrintStream ps = new PrintStream(bytes, true, StandardCharsets.UTF_8)) { new NeoForgeHost(ps, gameDir).run(new StringReader(script)); }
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

    // ---- start-up, as NeoForge does it ----
    private void start() throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        FMLPaths.loadAbsolutePaths(gameDir);
        PacketDistributor.server = server;
        Capabilities.EnergyStorage.BLOCK.registerProvider(EnergyCell.class, (be, side) -> (EnergyCell) be);
        Bootstrap.bootStrap();
        URL toml = Thread.currentThread().getContextClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("no META-INF/neoforge.mods.toml on the classpath");
        String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
        modId = field(text, "modId");
        out.println("loading mod " + modId + " \"" + field(text, "displayName") + "\" " + field(text, "version") + " from " + toml);
        Class<?> entry = findModClass(toml.toString().substring(0, toml.toString().length() - "META-INF/neoforge.mods.toml".length()));
        Constructor<?> ctor = entry.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = ctor.getParameterTypes()[i];
            args[i] = t == IEventBus.class ? modBus : t == ModContainer.class ? new ModContainer(modId) : t == Dist.class ? FMLEnvironment.dist : null;
        }
        ctor.newInstance(args);
        out.println("constructed " + entry.getName() + "; config file " + gameDir.resolve("config").toAbsolutePath().normalize() + " " + Files.list(gameDir.resolve("config")).map(p -> p.getFileName().toString()).toList());
        for (Registry<?> r : BuiltInRegistries.ALL) {
            modBus.post(new RegisterEvent(r));
            r.keySet().stream().filter(id -> id.getNamespace().equals(modId)).forEach(id -> out.println("registered " + r.name() + " " + id
                    + (r.get(id) instanceof MobEffect e ? " (" + e.getCategory().name().toLowerCase() + String.format(", #%06X)", e.getColor()) : "")));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.REGISTERED.forEach((id, reg) -> out.println("payload " + id + " " + (reg.toServer() ? "client->server" : "server->client") + " (protocol " + reg.version() + ")"));
        RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
        modKeys.addAll(keys.keys);
        modKeys.forEach(k -> out.println("key mapping " + k.getName() + " = " + (char) k.getKeyCode() + " in " + k.getCategory()));
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(mc.getEntityRenderDispatcher(), mc.getItemRenderer(), mc.getBlockRenderer(),
                mc.getEntityRenderDispatcher().getItemInHandRenderer(), mc.getResourceManager(), mc.getEntityModels(), mc.font);
        renderers.providers.forEach((type, provider) -> out.println("entity renderer " + type + " -> " + provider.create(ctx).getClass().getSimpleName()));
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) tabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>() {
            @Override public void register(LiteralArgumentBuilder<CommandSourceStack> command) { super.register(command); out.println("command /" + command.getLiteral() + " registered"); }
        };
        LiteralArgumentBuilder<CommandSourceStack> gamemode = Commands.literal("gamemode");
        for (GameType t : GameType.values()) gamemode.then(Commands.literal(t.name().toLowerCase()).requires(s -> s.hasPermission(2)).executes(c -> {
            c.getSource().getPlayer().setGameMode(t);
            c.getSource().sendSuccess(() -> Component.literal("Set own game mode to " + t.name().toLowerCase()), true);
            return 1;
        }));
        dispatcher.register(gamemode);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        this.dispatcher = dispatcher;
        out.println("server started");
    }
    private CommandDispatcher<CommandSourceStack> dispatcher;

    private static String field(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        return m.find() ? m.group(1) : "?";
    }

    private static java.nio.file.FileSystem jar(URI uri) throws java.io.IOException {
        try { return FileSystems.newFileSystem(uri, Map.of()); } catch (java.nio.file.FileSystemAlreadyExistsException e) { return FileSystems.getFileSystem(uri); }
    }

    private Class<?> findModClass(String root) throws Exception {
        URI uri = URI.create(root);
        Path base = uri.getScheme().equals("jar") ? jar(URI.create(root.substring(0, root.length() - 2))).getPath("/") : Path.of(uri);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (Stream<Path> files = Files.walk(base)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = base.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, loader);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) return c;
            }
        }
        throw new IllegalStateException("no @Mod(\"" + modId + "\") class in " + root);
    }

    // ---- actions ----
    private void act(String[] a) throws Exception {
        switch (a[0]) {
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            case "leave" -> {
                ServerPlayer p = player(a[1]);
                server.getPlayerList().remove(p);
                out.println(p + " left");
                if (mc.player != null && mc.player.getUUID().equals(p.getUUID())) { mc.player = null; mc.level = null; mc.gameMode = null; }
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
                hold(p, potion);
                out.println(p + " uses " + potion + ": " + potion.use(level, p, InteractionHand.MAIN_HAND).getResult());
                if (p.isUsingItem()) p.completeUsingItem();
                out.println(p + " holds " + p.getItemInHand(InteractionHand.MAIN_HAND) + ", inventory " + p.getInventory());
            }
            case "throw" -> {
                ServerPlayer p = player(a[1]);
                Item potion = modItem("splash_sadness_potion");
                hold(p, potion);
                List<Entity> before = new ArrayList<>(level.entities);
                out.println(p + " uses " + potion + ": " + potion.use(level, p, InteractionHand.MAIN_HAND).getResult());
                out.println(p + " holds " + p.getItemInHand(InteractionHand.MAIN_HAND) + ", inventory " + p.getInventory());
                Vec3 at = new Vec3(p.getX() + Double.parseDouble(a[2]), p.getY() + Double.parseDouble(a[3]), p.getZ() + Double.parseDouble(a[4]));
                for (Entity e : new ArrayList<>(level.entities)) if (!before.contains(e) && e instanceof Projectile proj) { out.println(proj + " lands at " + at); proj.land(at); }
                flush();
            }
            case "hud" -> {
                GuiGraphics g = new GuiGraphics();
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g));
                out.println("hud: " + (g.drawn.isEmpty() ? "nothing drawn" : String.join("; ", g.drawn)));
            }
            case "render" -> {
                AbstractClientPlayer target = mc.level == null ? null : mc.level.players().stream().filter(p -> p.getName().getString().equals(a[1])).findFirst().orElse(null);
                if (target == null) { out.println("render: the client does not see " + a[1]); return; }
                RenderPlayerEvent.Pre e = NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(target, 0.0F, new PoseStack(), new MultiBufferSource() {}, 0xF000F0));
                if (!e.isCanceled()) out.println("render " + target + ": vanilla PlayerRenderer");
            }
            case "tab" -> tabs.forEach((tab, items) -> out.println("tab " + tab + ": " + items.stream().map(s -> s.getItem().toString()).toList()));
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

    /** Selects a hotbar slot holding the item, or puts one into the first empty hotbar slot. */
    private static void hold(ServerPlayer p, Item item) {
        List<ItemStack> slots = p.getInventory().items;
        for (int i = 0; i < 9; i++) if (slots.get(i).getItem() == item && !slots.get(i).isEmpty()) { p.getInventory().selected = i; return; }
        for (int i = 0; i < 9; i++) if (slots.get(i).isEmpty()) { slots.set(i, new ItemStack(item)); p.getInventory().selected = i; return; }
        throw new IllegalStateException(p + " has no free hotbar slot");
    }

    private Item modItem(String name) { return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(modId, name)); }

    private void join(String name, boolean op) {
        ServerPlayer p = new ServerPlayer(server, level, name, op ? 2 : 0);
        names.put(p.getUUID(), name);
        if (mc.player == null) connectClient(p);
        server.getPlayerList().placeNewPlayer(p);
        out.println(name + " joined" + (op ? " (op)" : "") + " at " + p.blockPosition());
        syncClient();
    }

    private void connectClient(ServerPlayer p) {
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, p.getName().getString());
        mc.player.syncFrom(p);
        mc.level.addPlayer(mc.player);
        mc.gameMode = new MultiPlayerGameMode();
        out.println("client: local player is " + p);
        syncClient();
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
            if (c == null) mc.level.addPlayer(c = new RemotePlayer(mc.level, p.getName().getString()));
            c.syncFrom(p);
        }
        mc.level.setGameTime(level.getGameTime());
        mc.level.setRaining(level.isRaining());
    }

    private void tick() {
        server.tickServer();
        syncClient();
        mc.tick();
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
            case "coin" -> out.println("spawn: OrderToCook coins are a Fabric item; NeoForge has none");
            default -> {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace(kind.replace("baby_", "")));
                if (type == null) { out.println("spawn: unknown kind " + kind); return; }
                Entity e = type.create(level);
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
        s.append("\n  cry state (").append(p).append("'s client): ").append(describe(lastAbout(p, p)));
        List<String> watchers = new ArrayList<>();
        for (ServerPlayer o : server.getPlayerList().getPlayers()) if (o != p && lastAbout(o, p) != null && !removed(lastAbout(o, p))) watchers.add(o.toString());
        s.append("\n  known to other clients: ").append(watchers);
        Map<UUID, CustomPacketPayload> last = new LinkedHashMap<>();
        for (CustomPacketPayload got : p.received) components(got).values().stream().filter(v -> v instanceof UUID).findFirst().ifPresent(id -> last.put((UUID) id, got));
        s.append("\n  ").append(p).append("'s client knows: ").append(last.entrySet().stream().filter(e -> !removed(e.getValue())).map(e -> names.getOrDefault(e.getKey(), e.getKey().toString())).toList());
        if (mc.player != null && mc.player.getUUID().equals(p.getUUID()))
            s.append("\n  client: camera ").append(mc.options.getCameraType()).append(", keys down ").append(Stream.of(mc.options.keyMappings()).filter(KeyMapping::isDown).map(KeyMapping::getName).toList());
        out.println(s);
    }

    /** The last payload about {@code about} that {@code receiver}'s client got: the record with a UUID component equal to its UUID. */
    private static CustomPacketPayload lastAbout(ServerPlayer receiver, ServerPlayer about) {
        List<CustomPacketPayload> got = new ArrayList<>(receiver.received);
        Collections.reverse(got);
        for (CustomPacketPayload p : got) if (components(p).containsValue(about.getUUID())) return p;
        return null;
    }

    private static Map<String, Object> components(CustomPacketPayload p) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (p.getClass().isRecord()) for (RecordComponent c : p.getClass().getRecordComponents())
            try { m.put(c.getName(), c.getAccessor().invoke(p)); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        return m;
    }
    private static boolean removed(CustomPacketPayload p) { return Boolean.TRUE.equals(components(p).get("removed")); }
    private static String describe(CustomPacketPayload p) {
        if (p == null) return "none received";
        List<String> parts = new ArrayList<>();
        components(p).forEach((k, v) -> { if (!(v instanceof UUID)) parts.add(k + "=" + v); });
        return p.type().id() + " " + String.join(", ", parts);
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

    /** An energy cell of some tech mod: a block entity that stores Forge Energy and exposes it as a block capability. */
    static final class EnergyCell extends BlockEntity implements IEnergyStorage {
        private int stored;
        EnergyCell(BlockPos pos, BlockState state) { super(pos, state); }
        public int receiveEnergy(int max, boolean simulate) { int n = Math.min(max, 1_000_000 - stored); if (!simulate) stored += n; return n; }
        public int getEnergyStored() { return stored; }
        @Override public String toString() { return "energy cell stored=" + stored + " FE"; }
    }
}
