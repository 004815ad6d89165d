/*
 * Runs the Fabric side of the mod without a real game. start reads every fabric.mod.json on the
 * classpath, adds its mixin configurations and runs its main and then client entrypoints. It then
 * builds one server and one client and prints what got registered. After that, each input line is
 * one action applied to the server or the client. One player at a time, `local`, is the client's
 * player: syncClient copies the server's players into the client world and delivers the packets
 * sent to `local`, and tick runs a server tick followed by the client tick events.
 */
package cn.dalsatia.bigcry.example.fabric;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.fabric.client.BigCryFabricClientCryingTracker;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricPlayerStateManager;
import cn.dalsatia.ordertocook.core.OrderNpcManager;
import com.github.ysbbbbbb.kaleidoscopecookery.blockentity.kitchen.MillstoneBlockEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.Shown;
import net.minecraft.class_1007;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2370;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3857;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_745;
import net.minecraft.class_746;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.asm.mixin.Mixins;

/** Starts the Fabric part like Fabric Loader (fabric.mod.json entrypoints + mixins), runs server and client in this JVM and plays the host actions read from a reader. */
public final class FabricHost {
    private final PrintStream out;
    private final Path dir;
    private MinecraftServer server;
    private class_3218 world;
    private class_310 client;
    private class_3222 local;
    /**
     * Index into local.networkHandler.sent of the next packet the client has not received yet; it
     * goes back to 0 when the client switches player.
     */
    private int cursor;
    /**
     * Keys to release after the next client tick, not keys held down: key adds only cry and sneak,
     * and tick releases and clears them.
     */
    private final List<class_304> held = new ArrayList<>();

    private FabricHost(PrintStream out, Path dir) { this.out = out; this.dir = dir; }

    /**
     * The game directory is the first argument or the current one; actions come from standard
     * input.
     */
    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out, Path.of(args.length > 0 ? args[0] : "."));
    }

    public static void run(BufferedReader in, PrintStream out, Path dir) throws Exception {
        FabricHost host = new FabricHost(out, dir);
        host.start();
        // A failing action prints an error without ending the loop, and the server stops once
        // input ends.
        for (String line; (line = in.readLine()) != null; ) host.action(line);
        host.server.stop();
        out.println("[server] stopped");
    }

    private void start() throws Exception {
        // Shown.out and the loader's game directory are set before any entrypoint runs, so mod
        // code started below already sees them.
        Shown.out = out::println;
        FabricLoader.Impl.gameDir = dir;
        List<String> mains = new ArrayList<>(), clients = new ArrayList<>(), mixins = new ArrayList<>();
        // Each fabric.mod.json the class loader can see counts as one mod; one without main or
        // client entrypoints adds none, and mixins is optional.
        for (URL url : Collections.list(FabricHost.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (InputStream in = url.openStream()) { mod = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject(); }
            out.println("[loader] mod " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
            JsonObject entry = mod.getAsJsonObject("entrypoints");
            if (entry.has("main")) entry.getAsJsonArray("main").forEach(e -> mains.add(e.getAsString()));
            if (entry.has("client")) entry.getAsJsonArray("client").forEach(e -> clients.add(e.getAsString()));
            if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(e -> mixins.add(e.getAsString()));
        }
        // Class.forName initialises these two classes now, ahead of the mixin configurations and
        // the entrypoints.
        Class.forName(OrderNpcManager.class.getName());
        Class.forName(MillstoneBlockEntity.class.getName());
        // Mixin configurations are added before any entrypoint class is loaded below.
        mixins.forEach(Mixins::addConfiguration);
        // All main entrypoints run before any client one, and each is built by its no-argument
        // constructor.
        for (String c : mains) ((ModInitializer) Class.forName(c).getDeclaredConstructor().newInstance()).onInitialize();
        for (String c : clients) ((ClientModInitializer) Class.forName(c).getDeclaredConstructor().newInstance()).onInitializeClient();
        // The server, its world and the client are created only after every initializer has run.
        server = new MinecraftServer(dir);
        world = server.method_30002();
        client = new class_310();
        // Packets the client sends land in the local player's inbox; when no player is local, they
        // are dropped.
        client.toServer = packet -> { if (local != null) local.networkHandler.inbox.add(packet); };
        class_5617.class_5618 context = new class_5617.class_5618(client.method_1561(), client.method_1480(), client.method_1541(), client.method_1561().method_43336(), client.method_1478(), client.method_31974(), client.field_1772);
        // Player rendering uses the renderer set here; every registered entity renderer factory is
        // then built with the same context and reported with its class name.
        client.method_1561().playerRenderer = new class_1007(context);
        EntityRendererRegistry.FACTORIES.forEach((type, factory) -> {
            client.method_1561().renderers.put(type, factory.create(context));
            out.println("[content] renderer " + class_1299.method_5890(type) + " -> " + client.method_1561().renderers.get(type).getClass().getSimpleName());
        });
        // ours keeps only ids whose method_12836() is not "minecraft", so only added content is
        // listed.
        out.println("[content] effects " + ours(class_7923.field_41174) + "; items " + ours(class_7923.field_41178) + "; entity types " + ours(class_7923.field_41177));
        out.println("[content] payloads c2s " + PayloadTypeRegistry.Impl.C2S.codecs.keySet() + " s2c " + PayloadTypeRegistry.Impl.S2C.codecs.keySet());
        // Each mod key binding is printed with its translation key, translated name, key code as a
        // character and translated category.
        for (class_304 k : KeyBindingHelper.KEYS) out.println("[content] key " + k.translationKey + " \"" + tr(k.translationKey) + "\" = " + (char) k.code + " in \"" + tr(k.category) + "\"");
        try {
            // The probe runs "bigcry ?" with a null source and is expected to fail. An error
            // message containing "bigcry<--" is taken to mean the word bigcry itself was rejected;
            // any other failure reports /bigcry as present, and no failure prints nothing.
            server.method_3734().method_9235().execute("bigcry ?", null);
        } catch (Exception e) {
            if (!String.valueOf(e.getMessage()).contains("bigcry<--")) out.println("[content] command /bigcry");
        }
    }

    private static String tr(String key) { return class_2561.method_43471(key).getString(); }
    /**
     * Matching ids are joined with ", "; with none, the result is an empty string.
     */
    private static String ours(class_2370<?> registry) { return registry.byId.keySet().stream().filter(i -> !i.method_12836().equals("minecraft")).map(String::valueOf).collect(Collectors.joining(", ")); }

    private void action(String raw) {
        // Text from the first '#' on is a comment, e.g. "tick 5 # wait" runs as "tick 5", and a
        // blank result is skipped.
        String line = (raw.contains("#") ? raw.substring(0, raw.indexOf('#')) : raw).trim();
        if (line.isEmpty()) return;
        out.println("> " + line);
        // Fields are split on runs of whitespace; a missing field throws an index error, which the
        // catch below prints.
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
                case "leave" -> leave(player(a[1]));
                // Switching disconnects the current client first, then connects to the named
                // player from the start of its packet history.
                case "client" -> { class_3222 p = player(a[1]); disconnectClient(); connectClient(p); }
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "damage" -> player(a[1]).method_5643(new class_1282("generic"), Float.parseFloat(a[2]));
                case "food" -> player(a[1]).method_7344().method_7580(Integer.parseInt(a[2]));
                case "health" -> player(a[1]).method_6033(Float.parseFloat(a[2]));
                case "key" -> key(a[1]);
                // The command is everything after the first '/', e.g. "say Steve /bigcry setemo
                // Steve 20" runs "bigcry setemo Steve 20" as that player.
                case "say" -> server.method_3734().execute(new class_2168(player(a[1]), server), line.substring(line.indexOf('/') + 1));
                case "rain" -> { world.raining = a[1].equals("on"); out.println("[weather] rain " + a[1]); }
                case "spawn" -> spawn(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                case "drink" -> drink(player(a[1]));
                case "throw" -> throwPotion(player(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                // The HUD is drawn right after a sync, so it reflects the latest packets.
                case "hud" -> { syncClient(); client.field_1705.method_1753(new class_332(client.method_22683()), new class_9779() { }); }
                case "render" -> render(a[1]);
                case "tab" -> tab();
                case "config" -> config(a[1]);
                case "respawn" -> respawn(player(a[1]));
                case "state" -> state(player(a[1]));
                case "world" -> world();
                default -> out.println("[error] unknown action " + a[0]);
            }
        } catch (Exception e) {
            // Every failure is caught here, so the script goes on with the next line.
            out.println("[error] " + e);
        }
    }

    /**
     * Looks the name up in the server's player list and throws if nobody matches.
     */
    private class_3222 player(String name) {
        for (class_3222 p : server.method_3760().method_14571()) if (p.name.equals(name)) return p;
        throw new IllegalArgumentException("no player " + name);
    }

    /**
     * A name already online is refused. op puts level 2 into the ops map under method_5667(). The
     * first player to join while no client plays becomes the client's player.
     */
    private void join(String name, boolean op) {
        if (server.method_3760().method_14571().stream().anyMatch(p -> p.name.equals(name))) throw new IllegalArgumentException(name + " is already online");
        class_3222 p = new class_3222(server, world, name);
        if (op) server.method_3760().ops.put(p.method_5667(), 2);
        server.method_3760().connect(p);
        out.println("[join] " + name + (op ? " (op)" : ""));
        if (local == null) connectClient(p);
    }

    private void leave(class_3222 p) {
        server.method_3760().remove(p);
        out.println("[leave] " + p.name);
        // After the client's own player leaves, the client plays nobody until a later join or
        // client action.
        if (p == local) disconnectClient();
    }

    /**
     * A living player is killed first. local moves to the new object that respawn returns, so
     * later syncs and ticks follow it.
     */
    private void respawn(class_3222 p) {
        if (!p.dead) p.die();
        class_3222 fresh = server.method_3760().respawn(p);
        out.println("[respawn] " + p.name + " as #" + fresh.method_5628());
        if (p == local) local = fresh;
    }

    /**
     * The client gets a fresh world and a fresh class_636, and cursor 0 makes the next sync replay
     * every packet this player was ever sent.
     */
    private void connectClient(class_3222 p) {
        local = p;
        cursor = 0;
        client.field_1687 = new class_638();
        client.field_1761 = new class_636();
        out.println("[client] playing as " + p.name);
        syncClient();
    }

    /**
     * Does nothing when no player is local; otherwise the disconnect event fires while the
     * client's fields are still set, and they are cleared only afterwards.
     */
    private void disconnectClient() {
        if (local == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        client.field_1724 = null;
        client.field_1687 = null;
        client.field_1761 = null;
        local = null;
    }

    /** The client's view follows the server (entity spawns/moves), then the packets sent to the local player arrive. */
    private void syncClient() {
        class_638 cw = client.field_1687;
        if (cw == null) throw new IllegalStateException("the client plays no player");
        cw.time = world.time;
        cw.raining = world.raining;
        // Known client players are reused by method_5628() id, so whatever they hold survives the
        // sync; the list is then rebuilt from the server's players only, so no other entity is
        // mirrored.
        Map<Integer, class_742> known = cw.method_18456().stream().collect(Collectors.toMap(class_742::method_5628, p -> p));
        cw.entities.clear();
        for (class_3222 sp : world.method_18456()) {
            class_742 cp = known.get(sp.method_5628());
            // A new player gets a class_746 if it is the local one and a class_745 otherwise.
            if (cp == null) cp = sp == local ? new class_746(cw, sp.method_5628(), sp.method_5667(), sp.name) : new class_745(cw, sp.method_5628(), sp.method_5667(), sp.name);
            cp.method_5814(sp.x, sp.y, sp.z);
            cp.yaw = sp.yaw;
            cp.gameMode = sp.gameMode;
            cp.field_6012 = sp.field_6012;
            cp.method_6033(sp.method_6032());
            cw.entities.add(cp);
            // The local player's client object is also stored in field_1724.
            if (sp == local) client.field_1724 = (class_746) cp;
        }
        // Packets are delivered in send order from the cursor on, so each one arrives once.
        List<byte[]> sent = local.networkHandler.sent;
        while (cursor < sent.size()) ClientPlayNetworking.receive(sent.get(cursor++));
    }

    /**
     * Each tick runs, in order, the server tick, a sync, the start and end client tick events, the
     * sprint follow-up and the key release; Shown.flush runs with the world time even when no
     * client plays.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            if (local != null) {
                syncClient();
                ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                // When the sprint key's method_1434() differs from local.sprinting, method_5728
                // gets the opposite flag, so the server player follows the key.
                if (client.field_1690.field_1867.method_1434() != local.sprinting) local.method_5728(!local.sprinting);
                // Cry and sneak presses last exactly one client tick.
                held.forEach(k -> k.method_23481(false));
                held.clear();
            }
            Shown.flush(world.time);
        }
    }

    private void key(String name) {
        class_315 o = client.field_1690;
        class_304 k = switch (name) {
            // The cry key is found among the mod's registered bindings by its translation key; the
            // other names come from the game options, and an unknown name throws.
            case "cry" -> KeyBindingHelper.KEYS.stream().filter(x -> x.translationKey.equals("key.big_cry.cry")).findFirst().orElseThrow();
            case "sneak" -> o.field_1832;
            case "forward" -> o.field_1894;
            case "jump" -> o.field_1903;
            case "sprint" -> o.field_1867;
            case "attack" -> o.field_1886;
            case "use" -> o.field_1904;
            default -> throw new IllegalArgumentException("unknown key " + name);
        };
        k.press();
        if (name.equals("cry") || name.equals("sneak")) held.add(k);
        // held.contains(k) is true only for cry and sneak, which get released; every other key
        // stays pressed.
        out.println("[key] " + name + (held.contains(k) ? " pressed (released after the next client tick)" : " pressed and held"));
    }

    /**
     * Offsets are relative to the local player, so spawning needs one.
     */
    private void spawn(String kind, double dx, double dy, double dz) {
        if (local == null) throw new IllegalStateException("no local player");
        double x = local.x + dx, y = local.y + dy, z = local.z + dz;
        class_2338 pos = class_2338.method_49637(x, y, z);
        switch (kind) {
            case "wheat" -> world.method_8652(pos, class_2246.field_10293.method_9564(), 3);
            case "millstone" -> {
                world.method_8652(pos, MillstoneBlockEntity.BLOCK.method_9564(), 3);
                // The block entity is put in next to the block by hand, with 600 and a random
                // UUID.
                world.blockEntities.put(pos, new MillstoneBlockEntity(pos, 600, UUID.randomUUID()));
            }
            case "energy_cell" -> out.println("[spawn] energy_cell: Fabric has no energy API here (energy is NeoForge/Forge only)");
            case "coin" -> world.method_8649(new class_1542(world, x, y, z, new class_1799(OrderNpcManager.COIN)));
            default -> {
                // Any other kind is an entity type id, with a "baby_" prefix stripped for the
                // lookup, e.g. "baby_cow" looks up "cow"; baby kinds then get method_5614(-24000).
                class_1299<?> type = class_7923.field_41177.method_10223(class_2960.method_60656(kind.replaceFirst("^baby_", "")));
                class_1297 e = type.method_5883(world);
                e.method_5814(x, y, z);
                if (kind.startsWith("baby_")) ((class_1296) e).method_5614(-24000);
                world.method_8649(e);
            }
        }
    }

    /**
     * Looks up a full id such as "big_cry:sadness_potion" in the item registry.
     */
    private class_1792 item(String id) { return class_7923.field_41178.method_10223(class_2960.method_60654(id)); }

    /**
     * The potion is put in the main hand and used once; the loop then ticks, at most 100 times,
     * while an item is still in use, so the drink finishes within this action.
     */
    private void drink(class_3222 p) {
        p.method_6122(class_1268.field_5808, new class_1799(item("big_cry:sadness_potion")));
        out.println("[use] " + p.name + " uses big_cry:sadness_potion: " + p.method_5998(class_1268.field_5808).method_7909().method_7836(world, p, class_1268.field_5808));
        for (int i = 0; i < 100 && p.activeStack != null; i++) tick(1);
    }

    /**
     * Aims by trying every whole pitch from -90 to 90 and keeping the one whose simulated flight
     * lands closest to the horizontal distance.
     */
    private void throwPotion(class_3222 p, double dx, double dy, double dz) {
        double dist = Math.sqrt(dx * dx + dz * dz), best = Double.MAX_VALUE;
        // The yaw faces the target, e.g. dx 3 and dz 4 give atan2(-3, 4) ≈ -36.87 degrees, with
        // dist 5.
        p.yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        for (int pitch = -90; pitch <= 90; pitch++) {
            // The vertical part uses pitch minus 20 degrees and the horizontal part uses the pitch
            // itself; l scales the pair to unit length before the launch speed of 0.7 is applied.
            double r = Math.PI / 180, hy = -Math.sin((pitch - 20) * r), hx = Math.cos(pitch * r), l = Math.sqrt(hx * hx + hy * hy);
            // y starts as the release height, method_23320() minus 0.1, measured above the target
            // height p.y plus dy.
            double vh = hx / l * 0.7, vy = hy / l * 0.7, h = 0, y = p.method_23320() - 0.1 - p.y - dy;
            // Each simulated tick moves the potion, then scales both speeds by 0.99 and takes 0.05
            // off the vertical one; the loop stops before a step would drop below the target
            // height.
            while (y + vy > 0) { h += vh; y += vy; vh *= 0.99; vy = vy * 0.99 - 0.05; }
            // The last partial step is interpolated: the fraction y / -vy of one more horizontal
            // step is added.
            double land = h + vh * (y / -vy);
            // On ties the first pitch tried, the lowest, is kept.
            if (Math.abs(land - dist) < best) { best = Math.abs(land - dist); p.pitch = pitch; }
        }
        p.method_6122(class_1268.field_5808, new class_1799(item("big_cry:splash_sadness_potion")));
        var result = p.method_5998(class_1268.field_5808).method_7909().method_7836(world, p, class_1268.field_5808);
        // The stack returned by the use replaces the one in hand.
        p.method_6122(class_1268.field_5808, result.method_5466());
        out.println("[use] " + p.name + " throws big_cry:splash_sadness_potion (yaw " + p.yaw + ", pitch " + p.pitch + "): " + result);
        // Ticks, at most 200 times, until no class_3857 entity is left for which method_31481() is
        // false.
        for (int i = 0; i < 200 && world.entities.stream().anyMatch(e -> e instanceof class_3857 && !e.method_31481()); i++) tick(1);
    }

    private void render(String name) {
        syncClient();
        class_742 cp = client.field_1687.method_18456().stream().filter(p -> p.name.equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("client does not see " + name));
        // Uses the player renderer installed in start, with a fresh class_4587 and an empty
        // anonymous class_4597.
        client.method_1561().playerRenderer.method_4215(cp, cp.yaw, 1.0F, new class_4587(), new class_4597() { }, 15728880);
    }

    private void tab() {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        // Fires the entries event for one item group into a fresh collector, then prints each
        // stack's id with the name from "item.<method_12836>.<method_12832>".
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41061).invoker().modifyEntries(entries);
        out.println("[tab] " + class_7706.field_41061.method_29177() + ": " + entries.stacks.stream()
            .map(s -> { class_2960 id = class_7923.field_41178.method_10221(s.method_7909()); return id + " \"" + tr("item." + id.method_12836() + "." + id.method_12832()) + "\""; })
            .collect(Collectors.joining(", ")));
    }

    private void config(String kv) throws IOException {
        // The key is the part before the first '='; an argument without '=' throws, and action
        // prints that as an error.
        String key = kv.substring(0, kv.indexOf('=')).trim();
        Path file = dir.resolve("config/big_cry.properties");
        List<String> lines = new ArrayList<>(Files.readAllLines(file));
        boolean found = false;
        // A line matches when, trimmed, it starts with "key=" or "key ", so "passive_cry_emotion =
        // 50" matches too. Every match is replaced by the argument as given; with no match, the
        // argument is appended.
        for (int i = 0; i < lines.size(); i++) if (lines.get(i).trim().startsWith(key + "=") || lines.get(i).trim().startsWith(key + " ")) { lines.set(i, kv); found = true; }
        if (!found) lines.add(kv);
        long before = Files.getLastModifiedTime(file).toMillis();
        Files.write(file, lines);
        // The new time is now or 1000 ms past the old one, whichever is later, e.g. old 5000 and
        // now 5200 give 6000, so a reload check sees a newer file even within the same second.
        Files.setLastModifiedTime(file, FileTime.fromMillis(Math.max(System.currentTimeMillis(), before + 1000)));
        out.println("[config] " + kv);
    }

    /**
     * Prints the server-side CryData and player stats, then, when a client plays, what that client
     * holds for the same player.
     */
    private void state(class_3222 p) {
        CryData d = BigCryFabricPlayerStateManager.get(p.method_5667());
        out.println("[state] " + p.name + " emotion=" + d.getEmotion() + " hidden=" + d.getHiddenEmotion() + " crying=" + d.isCrying() + " passive=" + d.isPassiveCry()
            + " phase=" + d.getCryPhase() + " level=" + d.getCryLevel() + " health=" + p.method_6032() + " food=" + p.method_7344().method_7586() + " effects=" + p.effects.values()
            + (p.dead ? " dead" : "") + " mode=" + p.gameMode + " sprinting=" + p.sprinting + " using=" + (p.activeStack != null) + " hand=" + p.method_5998(class_1268.field_5808)
            + " inventory=" + p.method_31548().main + " fatalCooldown=" + d.getFatalCryCooldownTicks() + " rainStopCooldown=" + d.getRainStopCooldownTicks());
        if (local == null) return;
        syncClient();
        // The client snapshot is looked up by method_5628(), the id syncClient uses, whereas the
        // server data is keyed by method_5667().
        CryData c = BigCryFabricClientCryingTracker.createSnapshot(p.method_5628());
        // Mod bindings are listed before game option bindings; the camera and the key list show
        // only when the player is the client's own.
        String keys = KeyBindingHelper.KEYS.stream().filter(class_304::method_1434).map(k -> k.translationKey).collect(Collectors.joining(" "));
        for (class_304 k : client.field_1690.keys()) if (k.method_1434()) keys += " " + k.translationKey;
        out.println("[state] client of " + local.name + " sees " + p.name + ": emotion=" + c.getEmotion() + " hidden=" + c.getHiddenEmotion() + " crying=" + c.isCrying()
            + " passive=" + c.isPassiveCry() + " phase=" + c.getCryPhase() + " level=" + c.getCryLevel()
            + (p == local ? " camera=" + client.field_1690.method_31044() + " held=[" + keys.trim() + "]" : ""));
    }

    private void world() {
        out.println("[world] time=" + world.time + " rain=" + (world.raining ? "on" : "off"));
        // Players are left out; every other entity, block and block entity is listed.
        for (class_1297 e : world.entities) if (!(e instanceof class_3222)) out.println("[world] " + e.describe());
        world.blocks.forEach((pos, state) -> out.println("[world] block " + pos + " " + state));
        world.blockEntities.values().forEach(be -> out.println("[world] " + be));
    }
}
