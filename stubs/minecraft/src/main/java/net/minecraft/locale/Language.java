// Stand-in for Minecraft's net.minecraft.locale.Language: every assets/*/lang/en_us.json on the classpath (Gson).
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();
    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }
    /**
     * Reads only en_us.json from every namespace folder under assets on the classpath, with later
     * files overwriting duplicate keys; Minecraft loads its languages through resource packs and
     * the chosen locale.
     */
    private Language() {
        try {
            for (URL url : java.util.Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                Path assets = uri.getScheme().equals("jar") ? fs(uri).getPath("/assets") : Path.of(uri);
                try (Stream<Path> namespaces = Files.list(assets)) {
                    for (Path lang : (Iterable<Path>) namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists)::iterator)
                        try (var r = new InputStreamReader(Files.newInputStream(lang), StandardCharsets.UTF_8)) {
                            new Gson().fromJson(r, JsonObject.class).entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                        }
                }
            }
        } catch (Exception e) { throw new IllegalStateException("Cannot load language files", e); }
    }
    private static java.nio.file.FileSystem fs(URI uri) throws java.io.IOException {
        try { return FileSystems.newFileSystem(uri, Map.of()); } catch (java.nio.file.FileSystemAlreadyExistsException e) { return FileSystems.getFileSystem(uri); }
    }
    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
