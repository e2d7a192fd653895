// Stand-in for Minecraft's ListTag (Minecraft is not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    @Override public void add(int i, Tag t) { list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }

    public CompoundTag getCompound(int i) {
        return list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public byte getId() { return 9; }
    /**
     * Writes the size, then each element's own type byte; Minecraft writes one element type before
     * the size.
     */
    public void write(DataOutput out) throws IOException {
        out.writeInt(list.size());
        for (Tag t : list) { out.writeByte(t.getId()); t.write(out); }
    }
    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : list) c.add(t.copy());
        return c;
    }
}
