// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with Minecraft's wire helpers.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data = new byte[0];
    private int readIndex;

    private int readByte() {
        if (readIndex >= out.size()) throw new IndexOutOfBoundsException("No bytes left to read");
        if (data.length != out.size()) data = out.toByteArray();
        return data[readIndex++] & 0xFF;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        out.write(v ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return readByte() != 0; }

    /** Throws when the string is longer than maxLength characters. */
    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public String readUtf(int maxLength) {
        // The length is not checked before reading here. Minecraft rejects a byte length above
        // three times maxLength before it reads any bytes.
        int len = readVarInt();
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) bytes[i] = (byte) readByte();
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /**
     * Writes three VarInts here. Minecraft packs the position into one long.
     */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeVarInt(pos.getX());
        writeVarInt(pos.getY());
        return writeVarInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readVarInt(), readVarInt(), readVarInt());
    }
}
