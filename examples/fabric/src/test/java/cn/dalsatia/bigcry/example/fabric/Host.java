package cn.dalsatia.bigcry.example.fabric;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** Runs the Fabric example host on a script in a fresh class loader (the mod keeps static state) and a fresh game directory. */
final class Host {
    final Path dir;
    final String out;

    private Host(Path dir, String out) { this.dir = dir; this.out = out; }

    static Host run(String... lines) throws Exception { return run(Files.createTempDirectory("fabric-host"), lines); }

    static Host run(Path dir, String... lines) throws Exception {
        // Each class-path entry becomes a URL. A malformed one fails the run.
        URL[] urls = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator)).map(p -> {
            try { return new File(p).toURI().toURL(); } catch (Exception e) { throw new IllegalStateException(e); }
        }).toArray(URL[]::new);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The parent is the platform loader, so every class-path class, the mod's statics
        // included, loads afresh for each run.
        try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            // Called by reflection, because FabricHost in this loader is a different class from
            // the one the test sees.
            loader.loadClass(FabricHost.class.getName()).getMethod("run", BufferedReader.class, PrintStream.class, Path.class)
                .invoke(null, new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(bytes, true, StandardCharsets.UTF_8), dir);
        }
        return new Host(dir, bytes.toString(StandardCharsets.UTF_8));
    }

    boolean has(String text) { return out.contains(text); }

    /**
     * Counts non-overlapping occurrences. Limit -1 keeps trailing empty parts, so "a,b," split on
     * "," gives 3 parts, which is 2 occurrences.
     */
    int count(String text) { return out.split(java.util.regex.Pattern.quote(text), -1).length - 1; }

    /** The last printed line that starts with the given prefix. */
    String last(String prefix) {
        String found = null;
        for (String l : out.split("\n")) if (l.startsWith(prefix)) found = l;
        // null when no line starts with the prefix.
        return found;
    }

    /** The part of the output after the echo of the n-th occurrence of an action line. */
    String after(String action) { int i = out.lastIndexOf("> " + action); return i < 0 ? "" : out.substring(i); }
}
