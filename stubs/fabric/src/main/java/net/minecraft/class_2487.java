// Stand-in for Minecraft's NbtCompound (class_2487): named int/boolean/string/long values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10569(String k, int v) { values.put(k, v); }
    public void method_10556(String k, boolean v) { values.put(k, v); }
    public void method_10582(String k, String v) { values.put(k, v); }
    public void method_10544(String k, long v) { values.put(k, v); }
    /**
     * Only a stored Integer reads back here; Minecraft's compound converts any stored numeric tag,
     * a long included, to int.
     */
    public int method_10550(String k) { return values.get(k) instanceof Integer i ? i : 0; }
    public boolean method_10577(String k) { return values.get(k) instanceof Boolean b && b; }
    public String method_10558(String k) { return values.get(k) instanceof String s ? s : ""; }
    public long method_10537(String k) { return values.get(k) instanceof Long l ? l : 0L; }
}
