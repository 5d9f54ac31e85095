// Stand-in for Minecraft's CompoundTag: named values with Minecraft's defaults for missing keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    // Ints, booleans (as bytes) and strings are kept as Java values; lists and compounds as tags.
    private final Map<String, Object> values = new LinkedHashMap<>();

    private static int idOf(Object v) {
        if (v instanceof Tag t) return t.getId();
        if (v instanceof Integer) return TAG_INT;
        if (v instanceof Byte) return TAG_BYTE;
        return TAG_STRING;
    }

    public boolean contains(String key) { return values.containsKey(key); }

    public boolean contains(String key, int type) {
        return values.containsKey(key) && idOf(values.get(key)) == type;
    }

    public void putInt(String key, int v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public Tag put(String key, Tag tag) { values.put(key, tag); return tag; }

    /**
     * Only ints count here; Minecraft's getInt also reads other numeric tags, and getBoolean reads
     * any number.
     */
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Byte b && b != 0; }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under the key when its elements are of the given type, else a new empty list. */
    public ListTag getList(String key, int elementType) {
        if (values.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType)) return l;
        return new ListTag();
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof Tag t ? t.copy() : v));
        return c;
    }

    @Override
    public String toString() { return values.toString(); }
}
