// Stand-in for Minecraft's NBT Tag (Minecraft is not served here): the value kinds the mod stores.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public interface Tag {
    byte getId();
    void write(DataOutput out) throws IOException;
    Tag copy();

    record ByteTag(byte value) implements Tag {
        public byte getId() { return 1; }
        public void write(DataOutput out) throws IOException { out.writeByte(value); }
        public Tag copy() { return this; }
        @Override public String toString() { return value + "b"; }
    }

    record IntTag(int value) implements Tag {
        public byte getId() { return 3; }
        public void write(DataOutput out) throws IOException { out.writeInt(value); }
        public Tag copy() { return this; }
        @Override public String toString() { return String.valueOf(value); }
    }

    record StringTag(String value) implements Tag {
        public byte getId() { return 8; }
        public void write(DataOutput out) throws IOException { out.writeUTF(value); }
        public Tag copy() { return this; }
        /**
         * Inner quotes and backslashes are not escaped, unlike Minecraft's quoted form.
         */
        @Override public String toString() { return '"' + value + '"'; }
    }

    record IntArrayTag(int[] value) implements Tag {
        public byte getId() { return 11; }
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            for (int v : value) out.writeInt(v);
        }
        public Tag copy() { return new IntArrayTag(value.clone()); }
        @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.value, value); }
        @Override public int hashCode() { return Arrays.hashCode(value); }
        /**
         * Prints as [1, 2], not Minecraft's [I;1,2].
         */
        @Override public String toString() { return Arrays.toString(value); }
    }

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 8: return new StringTag(in.readUTF());
            case 11: {
                int[] v = new int[in.readInt()];
                for (int i = 0; i < v.length; i++) v[i] = in.readInt();
                return new IntArrayTag(v);
            }
            case 9: {
                ListTag list = new ListTag();
                // Expects a type byte before each element, as ListTag.write here emits; Minecraft
                // reads one element type before the size.
                int n = in.readInt();
                for (int i = 0; i < n; i++) list.add(read(in.readByte(), in));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) tag.m_128365_(in.readUTF(), read(t, in));
                return tag;
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
