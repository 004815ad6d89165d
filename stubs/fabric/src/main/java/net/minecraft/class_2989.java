// Stand-in for Minecraft's ServerAdvancementLoader (class_2989): the advancements in data/<ns>/advancement/*.json on the classpath; per-player trackers.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new HashMap<>();
    private final Map<UUID, class_2985> trackers = new HashMap<>();

    public class_2989() {
        for (String path : class_3300.list("data/")) {
            String[] p = path.split("/", 4);
            if (p.length < 4 || !p[2].equals("advancement") || !path.endsWith(".json")) continue;
            class_2960 id = class_2960.method_60655(p[1], p[3].substring(0, p[3].length() - 5));
            JsonObject o = JsonParser.parseString(class_3300.read(path)).getAsJsonObject();
            JsonElement title = o.has("display") ? o.getAsJsonObject("display").get("title") : null;
            // Only a plain string or a translate key becomes the title; Minecraft parses the full
            // text component format.
            class_2561 t = title == null ? class_2561.method_43470(id.toString()) : title.isJsonObject() ? class_2561.method_43471(title.getAsJsonObject().get("translate").getAsString()) : class_2561.method_43470(title.getAsString());
            advancements.put(id, new class_8779(id, o.getAsJsonObject("criteria").keySet(), t));
        }
    }
    public class_8779 method_12896(class_2960 id) { return advancements.get(id); }
    public class_2985 tracker(class_3222 player) { return trackers.computeIfAbsent(player.method_5667(), u -> new class_2985()).owner(player); }
}
