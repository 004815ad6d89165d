// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: resolves its text through the en_us language files.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key, text;
    private final Object[] args;
    MutableComponent(String key, String text, Object[] args) { this.key = key; this.text = text; this.args = args; }
    @Override public String getString() {
        if (text != null) return text;
        Object[] a = new Object[args.length];
        for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        String pattern = Language.getInstance().getOrDefault(key);
        // Uses String.format, while Minecraft parses only %s, %n$s and %% in translations itself.
        try { return String.format(pattern, a); } catch (java.util.IllegalFormatException e) { return pattern; }
    }
    @Override public String toString() { return getString(); }
}
