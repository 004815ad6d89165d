// Stand-in for Minecraft's ResourceManager (class_3300): finds and reads resource files on the classpath.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * Reads resources straight from the classpath through static methods and throws
 * IllegalStateException for a missing file, unlike Minecraft, whose ResourceManager is an
 * interface over the loaded resource packs.
 */
public class class_3300 {
    private static ClassLoader loader() { return class_3300.class.getClassLoader(); }

    public static List<String> list(String dir) {
        List<String> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader().getResources(dir))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) url.openConnection();
                    c.getJarFile().stream().filter(e -> e.getName().startsWith(dir) && !e.isDirectory()).forEach(e -> found.add(e.getName()));
                } else {
                    Path root = Path.of(url.toURI());
                    try (Stream<Path> s = Files.walk(root)) {
                        s.filter(Files::isRegularFile).forEach(p -> found.add(dir + root.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list resources " + dir, e);
        }
        Collections.sort(found);
        return found;
    }
    public static String read(String path) {
        try (InputStream in = loader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing resource " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
