// Stand-in for Minecraft's ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public int size() { return items.size(); }
    public boolean isEmpty() { return items.isEmpty(); }
    public Tag get(int i) { return items.get(i); }
    /**
     * Any tag type is accepted here. Minecraft's ListTag refuses a tag whose type differs from its
     * elements.
     */
    public boolean add(Tag t) { return items.add(t); }
    public Tag set(int i, Tag t) { return items.set(i, t); }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    int getElementType() { return items.isEmpty() ? 0 : items.get(0).getId(); }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag l = new ListTag();
        items.forEach(t -> l.items.add(t.copy()));
        return l;
    }

    @Override
    public String toString() { return items.toString(); }
}
