// Stand-in for Minecraft's MutableText (class_5250): a text with siblings and colour; translation keys are looked up in the en_us.json files on the classpath.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static Map<String, String> lang;
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String key, literal;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private Integer color;

    class_5250(String key, String literal, Object[] args) { this.key = key; this.literal = literal; this.args = args; }
    public class_5250 method_27661() { class_5250 c = new class_5250(key, literal, args); c.siblings.addAll(siblings); c.color = color; return c; }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    public class_5250 method_54663(int rgb) { color = rgb; return this; }
    /**
     * Every en_us.json found on the classpath is loaded once and kept, so the chosen language is
     * ignored, unlike Minecraft, where translation follows the client's selected language.
     */
    public static synchronized String translate(String key) {
        if (lang == null) {
            lang = new HashMap<>();
            for (String path : class_3300.list("assets/"))
                if (path.matches("assets/[^/]+/lang/en_us\\.json")) {
                    JsonObject o = JsonParser.parseString(class_3300.read(path)).getAsJsonObject();
                    o.entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                }
        }
        return lang.getOrDefault(key, key);
    }
    @Override public String getString() {
        StringBuilder b = new StringBuilder();
        if (key == null) b.append(literal);
        else {
            Matcher m = ARG.matcher(translate(key));
            int next = 0;
            while (m.find()) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = m.group(2).equals("%") ? "%" : i < args.length ? args[i] : "";
                m.appendReplacement(b, Matcher.quoteReplacement(a instanceof class_2561 t ? t.getString() : String.valueOf(a)));
            }
            m.appendTail(b);
        }
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }
    /**
     * Gives the plain string plus a hex colour tag, unlike Minecraft, whose toString dumps the
     * content, style and siblings.
     */
    @Override public String toString() { return getString() + (color == null ? "" : String.format(" [#%06X]", color)); }
}
