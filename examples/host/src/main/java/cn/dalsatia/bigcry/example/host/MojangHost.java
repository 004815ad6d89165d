/*
 * Runs a simulated server and client from a text script and prints what happens, leaving start-up
 * and loader-specific hooks to subclasses. capture runs a subclass on a script into a UTF-8
 * string. run routes MinecraftServer.OUT to the same stream, calls start, then passes each script
 * line to act. A tick advances the server, copies the server players into the client level,
 * advances the client, releases keys pressed during that tick and prints particles and sounds.
 * state and world print the dumps the tests read; state finds the last message each client got
 * about a player by reading record components through reflection.
 */
package cn.dalsatia.bigcry.example.host;

import com.github.ysbbbbbb.kaleidoscopecookery.blockentity.kitchen.MillstoneBlockEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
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
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** What the NeoForge and Forge example hosts share: the script loop, PLAN.md's world actions and their printing; the loaders fill in start-up and events. */
public abstract class MojangHost {
    protected final PrintStream out;
    protected final Path gameDir;
    protected final MinecraftServer server = new MinecraftServer();
    protected final ServerLevel level = server.overworld();
    protected final Minecraft mc = Minecraft.getInstance();
    /**
     * Filled by the subclass during start-up; the key action looks keys up here by the end of
     * their name.
     */
    protected final List<KeyMapping> modKeys = new ArrayList<>();
    /**
     * Keys pressed by a key action; each is held down only until the end of the next tick.
     */
    private final Set<KeyMapping> pressed = new HashSet<>();
    private final String loader;
    /**
     * Set only by registerCommands, which start has to reach before any say action can run.
     */
    private CommandDispatcher<CommandSourceStack> dispatcher;
    /**
     * modId comes from the toml in loadMod. modRoot is the resource URL with the toml path cut
     * off.
     */
    protected String modId, modRoot;

    protected MojangHost(PrintStream out, Path gameDir, String loader) { this.out = out; this.gameDir = gameDir; this.loader = loader; }

    /**
     * The function builds the concrete host on the given stream. The try closes the auto-flushing
     * stream before its bytes are read back as UTF-8.
     */
    protected static String capture(Function<PrintStream, MojangHost> host, String script) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PrintStream ps = new PrintStream(bytes, true, StandardCharsets.UTF_8)) { host.apply(ps).run(new StringReader(script)); }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    protected void run(Reader input) throws Exception {
        // Server-side prints go into the same transcript as the host's own lines.
        MinecraftServer.OUT = out::println;
        start();
        BufferedReader reader = new BufferedReader(input);
        for (String line; (line = reader.readLine()) != null; ) {
            // Everything from "#" on is dropped and blank lines are skipped, so scripts can carry
            // comments.
            String action = line.replaceAll("#.*", "").trim();
            if (action.isEmpty()) continue;
            // The echoed "> action" line is what the tests' after helper searches for.
            out.println("> " + action);
            // A failing action, including one with too few words that hits an index error, is
            // printed and the script continues.
            try { act(action.split("\\s+")); } catch (Exception | Error e) { out.println("host: action failed: " + e); }
        }
    }

    // ---- start-up: the loader's part, and the helpers it shares ----
    protected abstract void start() throws Exception;

    /** Reads the mod file's toml, prints what is loaded and returns the mod's classes, as the loader's scan finds them in the mod file. */
    protected List<Class<?>> loadMod(String tomlPath) throws Exception {
        URL toml = Thread.currentThread().getContextClassLoader().getResource(tomlPath);
        if (toml == null) throw new IllegalStateException("no " + tomlPath + " on the classpath");
        String text;
        try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        checkToml(text);
        modId = field(text, "modId");
        out.println("loading mod " + modId + " \"" + field(text, "displayName") + "\" " + field(text, "version") + " from " + toml);
        // For example, "jar:file:/m/mod.jar!/META-INF/mods.toml" with tomlPath
        // "META-INF/mods.toml" leaves "jar:file:/m/mod.jar!/".
        modRoot = toml.toString().substring(0, toml.toString().length() - tomlPath.length());
        URI uri = URI.create(modRoot);
        // For a jar, the trailing "!/" is cut to give "jar:file:/m/mod.jar", which opens a zip
        // file system rooted at "/". Otherwise the root is a plain directory path.
        Path base = uri.getScheme().equals("jar") ? jar(URI.create(modRoot.substring(0, modRoot.length() - 2))).getPath("/") : Path.of(uri);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            // Every .class file under the root becomes a binary name through its relative path.
            // Loading with initialize=false means static initialisers do not run during the scan.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                classes.add(Class.forName(base.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", ""), false, loader));
        }
        return classes;
    }

    /**
     * Does nothing by default; a subclass may override it to check the toml text before it is
     * read.
     */
    protected void checkToml(String toml) {}

    /**
     * Returns the first quoted value on a line of the form key = "value", or "?" if there is none.
     * The key is used in the pattern as given.
     */
    protected static String field(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        return m.find() ? m.group(1) : "?";
    }

    private static java.nio.file.FileSystem jar(URI uri) throws java.io.IOException {
        // If the jar's file system is already open, that one is reused instead of failing.
        try { return FileSystems.newFileSystem(uri, Map.of()); } catch (java.nio.file.FileSystemAlreadyExistsException e) { return FileSystems.getFileSystem(uri); }
    }

    /**
     * The key code is cast to char to print its letter, as in "= C".
     */
    protected void printKeys() { modKeys.forEach(k -> out.println("key mapping " + k.getName() + " = " + (char) k.getKeyCode() + " in " + k.getCategory())); }

    protected void printRenderers(Map<EntityType<?>, EntityRendererProvider<?>> renderers) {
        // Builds one renderer context from the client's parts, so each provider can be created
        // once just to print its class's simple name.
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(mc.getEntityRenderDispatcher(), mc.getItemRenderer(), mc.getBlockRenderer(),
                mc.getEntityRenderDispatcher().getItemInHandRenderer(), mc.getResourceManager(), mc.getEntityModels(), mc.font);
        renderers.forEach((type, provider) -> out.println("entity renderer " + type + " -> " + provider.create(ctx).getClass().getSimpleName()));
    }

    /**
     * The dispatcher's register is overridden to print each command it registers. Game-mode
     * commands need permission 2, and post lets the loader add its own commands before "server
     * started" is printed.
     */
    protected void registerCommands(Consumer<CommandDispatcher<CommandSourceStack>> post) {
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
        post.accept(dispatcher);
        out.println("server started");
    }

    // ---- the loader's hooks ----
    /** Loads what the loader keeps of a joining player; returns what the "joined" line adds. */
    protected abstract String loadPlayer(ServerPlayer p);
    protected abstract void use(ServerPlayer p, Item item);
    protected abstract void postHud(GuiGraphics g);
    protected abstract boolean renderCanceled(AbstractClientPlayer target);
    protected abstract BlockEntity energyCell(BlockPos pos, BlockState state);
    protected abstract Path configDir();
    protected abstract List<?> messagesTo(ServerPlayer receiver);
    /**
     * By default a message is named by its class's simple name, which describe puts before its
     * fields.
     */
    protected String messageName(Object m) { return m.getClass().getSimpleName(); }
    /**
     * Appended to the state dump's first line.
     */
    protected String serverState(ServerPlayer p) { return ""; }
    /**
     * Appended after the lines about other clients.
     */
    protected String clientState(ServerPlayer p) { return ""; }
    /**
     * Called for each client player added and each entity spawned; it does nothing here.
     */
    protected void attach(Entity e) {}
    protected void tickServer() { server.tickServer(); }
    protected void tickClient() { mc.tick(); }

    // ---- actions ----
    protected void act(String[] a) throws Exception {
        // a[0] is the action word and the rest are its arguments.
        switch (a[0]) {
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            case "client" -> connectClient(player(a[1]));
            // With no count, the action runs one tick.
            case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick(); }
            case "damage" -> player(a[1]).hurt(new DamageSource("generic"), Float.parseFloat(a[2]));
            case "food" -> player(a[1]).getFoodData().setFoodLevel(Integer.parseInt(a[2]));
            case "health" -> player(a[1]).setHealth(Float.parseFloat(a[2]));
            case "key" -> {
                // "sneak" maps to the vanilla shift key. Any other word picks the first mod key
                // whose name ends in "." plus that word, so "key cry" finds key.big_cry.cry. An
                // unknown word throws.
                KeyMapping k = a[1].equals("sneak") ? mc.options.keyShift : modKeys.stream().filter(m -> m.getName().endsWith("." + a[1])).findFirst().orElseThrow();
                // click records a press and setDown holds the key, so the next client tick sees
                // both; tick then releases it.
                k.click(); k.setDown(true); pressed.add(k);
            }
            case "say" -> {
                ServerPlayer p = player(a[1]);
                // The words after the player name are joined back together and a leading slash is
                // removed.
                String command = String.join(" ", List.of(a).subList(2, a.length)).replaceFirst("^/", "");
                try { dispatcher.execute(command, p.createCommandSourceStack()); }
                catch (CommandSyntaxException e) { p.createCommandSourceStack().sendFailure(Component.literal(e.getMessage())); }
            }
            // "on" sets clear time 0, rain time 12000 and raining true. Any other word sets clear
            // time 12000 and stops the rain.
            case "rain" -> level.setWeatherParameters(a[1].equals("on") ? 0 : 12000, a[1].equals("on") ? 12000 : 0, a[1].equals("on"), false);
            case "spawn" -> spawn(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "drink" -> {
                ServerPlayer p = player(a[1]);
                use(p, modItem("sadness_potion"));
                // Finishing use at once lets a drink complete without waiting any ticks.
                if (p.isUsingItem()) p.completeUsingItem();
                out.println(p + " holds " + p.getItemInHand(InteractionHand.MAIN_HAND) + ", inventory " + p.getInventory());
            }
            case "throw" -> {
                ServerPlayer p = player(a[1]);
                // A snapshot taken before the throw, so that only projectiles created by it are
                // landed below.
                List<Entity> before = new ArrayList<>(level.entities);
                use(p, modItem("splash_sadness_potion"));
                out.println(p + " holds " + p.getItemInHand(InteractionHand.MAIN_HAND) + ", inventory " + p.getInventory());
                // The landing point is the player's position plus the given offsets.
                Vec3 at = new Vec3(p.getX() + Double.parseDouble(a[2]), p.getY() + Double.parseDouble(a[3]), p.getZ() + Double.parseDouble(a[4]));
                // Goes over a copy because landing may add or remove entities.
                for (Entity e : new ArrayList<>(level.entities)) if (!before.contains(e) && e instanceof Projectile proj) { out.println(proj + " lands at " + at); proj.land(at); }
                flush();
            }
            case "hud" -> {
                // A new GuiGraphics records what postHud draws in drawn.
                GuiGraphics g = new GuiGraphics();
                postHud(g);
                out.println("hud: " + (g.drawn.isEmpty() ? "nothing drawn" : String.join("; ", g.drawn)));
            }
            case "render" -> {
                // The target is the client-side player with that name, or null if there is no
                // client level or the client does not see it.
                AbstractClientPlayer target = mc.level == null ? null : mc.level.players().stream().filter(p -> p.getName().getString().equals(a[1])).findFirst().orElse(null);
                if (target == null) { out.println("render: the client does not see " + a[1]); return; }
                // The vanilla line is printed only when the loader hook does not take over the
                // rendering.
                if (!renderCanceled(target)) out.println("render " + target + ": vanilla PlayerRenderer");
            }
            // The split is at the first "=", so the value may itself contain "=".
            case "config" -> config(a[1].substring(0, a[1].indexOf('=')), a[1].substring(a[1].indexOf('=') + 1));
            case "respawn" -> {
                ServerPlayer p = player(a[1]);
                // A living player is killed first so that the respawn goes through the player list
                // as after a death.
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

    protected ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    /**
     * Looks up the item under the mod's own namespace, so loadMod must have set modId.
     */
    private Item modItem(String name) { return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(modId, name)); }

    private void join(String name, boolean op) {
        // Op players get permission level 2, which the game-mode commands require.
        ServerPlayer p = new ServerPlayer(server, level, name, op ? 2 : 0);
        String loaded = loadPlayer(p);
        // The first player to join becomes the client's local player; later joins appear on it
        // only as tracked players.
        if (mc.player == null) connectClient(p);
        server.getPlayerList().placeNewPlayer(p);
        out.println(name + " joined" + (op ? " (op)" : "") + " at " + p.blockPosition() + loaded);
        syncClient();
    }

    protected void connectClient(ServerPlayer p) {
        ClientLevel cl = new ClientLevel();
        client(new LocalPlayer(cl, p.getName().getString()), cl, new MultiPlayerGameMode());
        // The local player takes the server player's state before being added to the client level.
        mc.player.syncFrom(p);
        mc.level.addPlayer(mc.player);
        attach(mc.player);
        out.println("client: local player is " + p);
        syncClient();
    }

    protected void client(LocalPlayer player, ClientLevel cl, MultiPlayerGameMode gameMode) {
        mc.player = player;
        mc.level = cl;
        mc.gameMode = gameMode;
    }

    /** What the entity add/remove/move packets do: the client level holds the local player and the players it tracks. */
    protected void syncClient() {
        // Nothing is copied without a client player, or when no server player has its name.
        if (mc.player == null) return;
        ServerPlayer me = server.getPlayerList().getPlayerByName(mc.player.getName().getString());
        if (me == null) return;
        List<ServerPlayer> visible = new ArrayList<>();
        // Visible means the client's own player plus every player whose seenBy set contains it.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p == me || p.seenBy.contains(me)) visible.add(p);
        mc.player.syncFrom(me);
        // Tracked players that are no longer visible are removed from the client level.
        for (AbstractClientPlayer c : new ArrayList<>(mc.level.players()))
            if (c != mc.player && visible.stream().noneMatch(p -> p.getId() == c.getId())) mc.level.removeEntity(c.getId());
        for (ServerPlayer p : visible) {
            AbstractClientPlayer c = p == me ? mc.player : mc.level.players().stream().filter(x -> x.getId() == p.getId()).findFirst().orElse(null);
            // A newly visible player is added as a RemotePlayer and passed to attach.
            if (c == null) { mc.level.addPlayer(c = new RemotePlayer(mc.level, p.getName().getString())); attach(c); }
            c.syncFrom(p);
        }
        // Game time and rain are copied so client-side code sees the server's values.
        mc.level.setGameTime(level.getGameTime());
        mc.level.setRaining(level.isRaining());
    }

    private void tick() {
        // The server ticks first and is then copied across, so the client tick sees this tick's
        // server state.
        tickServer();
        syncClient();
        tickClient();
        // Keys are released after the client tick, so each press is seen by one client tick.
        pressed.forEach(k -> k.setDown(false));
        pressed.clear();
        flush();
    }

    private void flush() {
        // Output is printed only if there are particles or sounds, and both sides' buffers are
        // cleared either way.
        Map<String, Integer> client = mc.level == null ? Map.of() : mc.level.particles;
        if (!level.particles.isEmpty() || !level.sounds.isEmpty() || !client.isEmpty())
            out.println("t=" + level.getGameTime() + " particles: server " + level.particles + " client " + client + " sounds: " + level.sounds);
        level.particles.clear(); level.sounds.clear();
        if (mc.level != null) { mc.level.particles.clear(); mc.level.sounds.clear(); }
    }

    private void spawn(String kind, double dx, double dy, double dz) {
        // The origin is the server player behind the client; with no client, positions are offsets
        // from (0.5, 64, 0.5).
        Entity origin = mc.player == null ? null : server.getPlayerList().getPlayerByName(mc.player.getName().getString());
        double x = (origin == null ? 0.5 : origin.getX()) + dx, y = (origin == null ? 64 : origin.getY()) + dy, z = (origin == null ? 0.5 : origin.getZ()) + dz;
        BlockPos pos = BlockPos.containing(x, y, z);
        switch (kind) {
            case "wheat" -> level.setBlock(pos, Blocks.WHEAT.defaultBlockState(), 3);
            // The millstone is placed on a stone block and then looked up again to print it.
            case "millstone" -> { level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3); level.setBlockEntity(new MillstoneBlockEntity(pos, level.getBlockState(pos))); out.println("placed " + level.getBlockEntity(pos) + " at " + pos); }
            case "energy_cell" -> { level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3); level.setBlockEntity(energyCell(pos, level.getBlockState(pos))); out.println("placed " + level.getBlockEntity(pos) + " at " + pos); }
            case "coin" -> out.println("spawn: OrderToCook coins are a Fabric item; " + loader + " has none");
            default -> {
                // A "baby_" prefix is removed to find the vanilla entity type, so "baby_cow"
                // spawns a cow.
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace(kind.replace("baby_", "")));
                if (type == null) { out.println("spawn: unknown kind " + kind); return; }
                Entity e = type.create(level);
                attach(e);
                e.setPos(x, y, z);
                // An age of -24000 makes the spawned animal a baby.
                if (kind.startsWith("baby_") && e instanceof AgeableMob m) m.setAge(-24000);
                level.addFreshEntity(e);
            }
        }
    }

    private void config(String key, String value) throws Exception {
        Path file = configDir().resolve(modId + ".properties");
        List<String> lines = new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8));
        boolean found = false;
        // Every line that sets the key with "=" or ":" is replaced; if no line matches, the pair
        // is appended.
        for (int i = 0; i < lines.size(); i++) if (lines.get(i).matches("\\s*" + Pattern.quote(key) + "\\s*[=:].*")) { lines.set(i, key + "=" + value); found = true; }
        if (!found) lines.add(key + "=" + value);
        FileTime before = Files.getLastModifiedTime(file);
        Files.write(file, lines, StandardCharsets.UTF_8);
        // The modification time always moves at least one second past the old one, so a reload
        // that compares times sees a newer stamp even when two writes fall within the same second.
        Files.setLastModifiedTime(file, FileTime.fromMillis(Math.max(System.currentTimeMillis(), before.toMillis() + 1000)));
        out.println("config: " + file.getFileName() + " now has " + key + "=" + value);
    }

    private void state(ServerPlayer p) {
        StringBuilder s = new StringBuilder(p + ": health " + p.getHealth() + "/" + p.getMaxHealth() + ", food " + p.getFoodData().getFoodLevel()
                + ", " + p.gameMode().name().toLowerCase() + ", at " + String.format("(%.1f,%.1f,%.1f)", p.getX(), p.getY(), p.getZ()) + (p.isAlive() ? "" : ", dead")
                + ", motion " + p.getDeltaMovement() + ", sprinting " + p.isSprinting() + ", using item " + p.isUsingItem()
                + ", effects " + p.getActiveEffectsMap().values() + ", stats " + p.stats);
        s.append(serverState(p));
        // The message shown is the last one about p that p's own client got.
        s.append("\n  cry state (").append(p).append("'s client): ").append(describe(lastAbout(p, p)));
        List<String> watchers = new ArrayList<>();
        // Another player counts as knowing p when its last message about p is not marked removed.
        for (ServerPlayer o : server.getPlayerList().getPlayers()) if (o != p && lastAbout(o, p) != null && !removed(lastAbout(o, p))) watchers.add(o.toString());
        s.append("\n  known to other clients: ").append(watchers);
        s.append(clientState(p));
        // The camera and keys line is added only when p is the client's local player.
        if (mc.player != null && mc.player.getUUID().equals(p.getUUID()))
            s.append("\n  client: camera ").append(mc.options.getCameraType()).append(", keys down ").append(Stream.of(mc.options.keyMappings()).filter(KeyMapping::isDown).map(KeyMapping::getName).toList());
        out.println(s);
    }

    /** The last message about {@code about} that {@code receiver}'s client got: the record with a UUID component equal to its UUID. */
    private Object lastAbout(ServerPlayer receiver, ServerPlayer about) {
        List<Object> got = new ArrayList<>(messagesTo(receiver));
        // Reversed so that the newest message is checked first.
        Collections.reverse(got);
        for (Object m : got) if (components(m).containsValue(about.getUUID())) return m;
        return null;
    }

    /**
     * Components are kept in declaration order. A message that is not a record gives an empty map,
     * so lastAbout never matches it.
     */
    protected static Map<String, Object> components(Object m) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (m.getClass().isRecord()) for (RecordComponent c : m.getClass().getRecordComponents())
            try { out.put(c.getName(), c.getAccessor().invoke(m)); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        return out;
    }
    protected static boolean removed(Object m) { return Boolean.TRUE.equals(components(m).get("removed")); }
    private String describe(Object m) {
        if (m == null) return "none received";
        List<String> parts = new ArrayList<>();
        // UUID components are left out, since the line already names the player.
        components(m).forEach((k, v) -> { if (!(v instanceof UUID)) parts.add(k + "=" + v); });
        return messageName(m) + " " + String.join(", ", parts);
    }

    private void world() {
        out.println("world at t=" + level.getGameTime() + ", raining " + level.isRaining() + ", clear for " + level.clearWeatherTime());
        for (Entity e : level.entities) {
            // Players are left out here because state prints them.
            if (e instanceof ServerPlayer) continue;
            StringBuilder s = new StringBuilder("  " + e.describe());
            if (e instanceof AgeableMob m) s.append(", age ").append(m.getAge());
            // Mobs also show their target and where their navigation is heading.
            if (e instanceof Mob m) s.append(", target ").append(m.getTarget()).append(", walking to ").append(m.getNavigation().getTarget());
            if (e instanceof LivingEntity l && !l.getActiveEffectsMap().isEmpty()) s.append(", effects ").append(l.getActiveEffectsMap().values());
            out.println(s);
        }
        // Each placed block is listed with its state and, if it has one, its block entity.
        level.blocks.forEach((pos, st) -> out.println("  block " + pos + " " + st + (level.getBlockEntity(pos) == null ? "" : ": " + level.getBlockEntity(pos))));
    }
}
