// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named NBT values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();
    public void putInt(String k, int v) { values.put(k, v); }
    public void putLong(String k, long v) { values.put(k, v); }
    public void putBoolean(String k, boolean v) { values.put(k, v); }
    public void putString(String k, String v) { values.put(k, v); }
    public void put(String k, Tag v) { values.put(k, v); }
    /**
     * Only a value stored with putInt reads back here, while the real tag converts any numeric
     * entry, so a putLong value would give its int rather than 0.
     */
    public int getInt(String k) { return values.get(k) instanceof Integer i ? i : 0; }
    public long getLong(String k) { return values.get(k) instanceof Long l ? l : 0L; }
    public boolean getBoolean(String k) { return values.get(k) instanceof Boolean b && b; }
    public String getString(String k) { return values.get(k) instanceof String s ? s : ""; }
    public CompoundTag getCompound(String k) { return values.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public boolean isEmpty() { return values.isEmpty(); }
    public boolean contains(String k) { return values.containsKey(k); }
    public Tag get(String k) { return values.get(k) instanceof Tag t ? t : null; }
    @Override public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        values.forEach((k, v) -> t.values.put(k, v instanceof Tag tag ? tag.copy() : v));
        return t;
    }
    @Override public String toString() { return values.toString(); }
    public boolean m_128471_(String a0) { return getBoolean(a0); }
    public int m_128451_(String a0) { return getInt(a0); }
    public long m_128454_(String a0) { return getLong(a0); }
    public String m_128461_(String a0) { return getString(a0); }
    public void m_128379_(String a0, boolean a1) { putBoolean(a0, a1); }
    public void m_128405_(String a0, int a1) { putInt(a0, a1); }
    public void m_128356_(String a0, long a1) { putLong(a0, a1); }
    public void m_128359_(String a0, String a1) { putString(a0, a1); }
}
