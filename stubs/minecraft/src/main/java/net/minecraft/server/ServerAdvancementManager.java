// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager: advancements loaded from data/<ns>/advancement/<path>.json on the classpath.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    public static String folder = "advancement";
    private final Map<ResourceLocation, AdvancementHolder> loaded = new HashMap<>();
    public Advancement m_136041_(ResourceLocation id) { AdvancementHolder h = get(id); return h == null ? null : new Advancement(h); }
    /**
     * Advancements load lazily from the classpath on first lookup in this stub, and a missing one
     * is looked up again on every call, while the real manager holds what the data reload loaded.
     */
    public AdvancementHolder get(ResourceLocation id) { return loaded.computeIfAbsent(id, ServerAdvancementManager::load); }
    private static AdvancementHolder load(ResourceLocation id) {
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream("data/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json")) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement title = json.has("display") ? json.getAsJsonObject("display").get("title") : null;
            Component name = title == null ? Component.literal(id.toString()) : title.isJsonPrimitive() ? Component.literal(title.getAsString())
                    : title.getAsJsonObject().has("translate") ? Component.translatable(title.getAsJsonObject().get("translate").getAsString()) : Component.literal(title.getAsJsonObject().get("text").getAsString());
            return new AdvancementHolder(id, json.getAsJsonObject("criteria").keySet(), name);
        } catch (java.io.IOException e) { throw new IllegalStateException("Cannot read advancement " + id, e); }
    }
}
