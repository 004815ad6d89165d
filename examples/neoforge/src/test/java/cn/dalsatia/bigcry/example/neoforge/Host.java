package cn.dalsatia.bigcry.example.neoforge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** Runs the example host in-process on a script, in a fresh class loader (the game's statics start clean) and a fresh game directory. */
final class Host {
    final String out;

    private Host(String out) { this.out = out; }

    static Host run(String... lines) {
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // Test classes and JUnit jars are left out, and the parent is the platform loader. The
        // host and game classes therefore load again in this loader, with their static state
        // starting empty.
        URL[] urls = Stream.of(System.getProperty("java.class.path").split(File.pathSeparator))
                .filter(p -> !p.endsWith("test-classes") && !p.matches(".*(junit|opentest4j|apiguardian|surefire).*"))
                .map(p -> { try { return Path.of(p).toUri().toURL(); } catch (Exception e) { throw new IllegalStateException(e); } })
                .toArray(URL[]::new);
        try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            Thread.currentThread().setContextClassLoader(loader);
            Object out = loader.loadClass(NeoForgeHost.class.getName()).getMethod("run", String.class, Path.class)
                    .invoke(null, String.join("\n", lines), Files.createTempDirectory("neoforge-host"));
            Host h = new Host((String) out);
            // Any failed action makes the whole run fail, whatever the test asserts afterwards.
            h.lacks("host: action failed");
            return h;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // Restores the caller's context loader even when the run throws.
            Thread.currentThread().setContextClassLoader(before);
        }
    }

    Host has(String... texts) {
        for (String t : texts) assertTrue(out.contains(t), () -> "missing: " + t + "\n" + out);
        return this;
    }

    Host lacks(String... texts) {
        for (String t : texts) assertFalse(out.contains(t), () -> "unexpected: " + t + "\n" + out);
        return this;
    }

    /** The text from the first "> action" up to the next action. */
    Host after(String action) { return segment(action, out.indexOf("> " + action + "\n")); }

    /** The text from the last "> action" up to the next action. */
    Host last(String action) { return segment(action, out.lastIndexOf("> " + action + "\n")); }

    private Host segment(String action, int i) {
        assertTrue(i >= 0, () -> "no action " + action + "\n" + out);
        // Searching from i+2 skips the segment's own "> ". The segment ends just before the next
        // action's line, or runs to the end of the output for the last action.
        int j = out.indexOf("\n> ", i + 2);
        return new Host(out.substring(i, j < 0 ? out.length() : j));
    }

    /** The integer after the first match of the regex's group 1. */
    int number(String regex) {
        Matcher m = Pattern.compile(regex).matcher(out);
        assertTrue(m.find(), () -> "no " + regex + "\n" + out);
        return Integer.parseInt(m.group(1));
    }
}
