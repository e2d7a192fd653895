// Stand-in for Minecraft's FriendlyByteBuf (Minecraft is not served here): a netty ByteBuf with the game's
// string, item and text encodings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public ByteBuf unwrap() { return source; }
    public int readableBytes() { return source.readableBytes(); }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public byte readByte() { return source.readByte(); }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /**
     * Unbounded here; Minecraft throws once a VarInt runs past five bytes.
     */
    public int readVarInt() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public byte[] readByteArray() {
        byte[] bytes = new byte[readVarInt()];
        source.readBytes(bytes);
        return bytes;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return writeByteArray(s.getBytes(StandardCharsets.UTF_8)); }
    /** readUtf */
    public String m_130277_() { return new String(readByteArray(), StandardCharsets.UTF_8); }

    /** writeItem: the item's id, its count and its tag. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (stack.m_41619_()) return this;
        // The item goes as its registry name; Minecraft sends its numeric registry id.
        m_130070_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        writeByte(stack.m_41613_());
        writeNbt(stack.m_41783_());
        return this;
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(m_130277_()));
        ItemStack stack = new ItemStack(item, readByte());
        stack.setTag(readNbt());
        return stack;
    }

    /**
     * Minecraft writes a zero byte for null and otherwise the compound with its type byte; here a
     * boolean flag precedes the bare payload.
     */
    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        writeBoolean(tag != null);
        if (tag != null) {
            try { tag.write(new ByteBufOutputStream(source)); } catch (IOException e) { throw new IllegalStateException(e); }
        }
        return this;
    }

    public CompoundTag readNbt() {
        if (!readBoolean()) return null;
        try { return (CompoundTag) Tag.read((byte) 10, new ByteBufInputStream(source)); }
        catch (IOException e) { throw new IllegalStateException(e); }
    }

    /** A translatable text travels as its key, a literal as its text. */
    public FriendlyByteBuf writeComponent(Component c) {
        // Minecraft sends the component as JSON; here only a key or plain string goes, without
        // arguments or style.
        String key = c instanceof MutableComponent m ? m.getKey() : null;
        writeBoolean(key != null);
        return m_130070_(key != null ? key : c.getString());
    }

    public Component readComponent() {
        return readBoolean() ? Component.m_237115_(m_130277_()) : Component.m_237113_(m_130277_());
    }
}
