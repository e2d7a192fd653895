// Stand-in for Minecraft's CompoundTag (Minecraft is not served here): named tags, kept in insertion order.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void m_128344_(String key, byte value) { tags.put(key, new ByteTag(value)); }
    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }
    public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }
    public void m_128405_(String key, int value) { tags.put(key, new IntTag(value)); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public int m_128451_(String key) {
        Tag t = tags.get(key);
        // Only int and byte tags are read, and anything else gives 0. Minecraft's getInt also
        // converts other numeric tags such as short or long.
        return t instanceof IntTag i ? i.value() : t instanceof ByteTag b ? b.value() : 0;
    }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    public ListTag getList(String key) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }
    public boolean isEmpty() { return tags.isEmpty(); }

    public byte getId() { return 10; }
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Keys are written bare, without the quoting that Minecraft's SNBT text adds where a key needs
     * it.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
