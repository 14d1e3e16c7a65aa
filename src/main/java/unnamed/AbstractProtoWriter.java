/*
 * Implements the typed ProtoWriter operations on four primitives a subclass supplies: writeZero,
 * writeVarInt32, writeVarInt64 and writeRawBytes. Null, empty and zero-length values all become
 * the single writeZero mark. Strings and byte strings are written as a varint byte count followed
 * by their raw bytes. writeString is overridden to encode straight to a byte array instead of
 * wrapping the text in Utf8Bytes.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractProtoWriter extends ProtoWriter {
    /**
     * 输出一个空值标记。
     */
    @Override
    public final void writeNull() throws IOException {
        // writeNull and writeEmpty emit the same writeZero mark, so the bytes alone do not tell
        // them apart.
        writeZero();
    }

    /**
     * 输出指定的4字节整形值。
     *
     * @param value 4字节整形值。
     * @throws IOException
     */
    @Override
    public final void writeInt32(int value) throws IOException {
        writeVarInt32(value);
    }

    /**
     * 输出指定的8字节整形值，仅在值大于0时输出。
     *
     * @param value 8字节整形值。
     * @throws IOException
     */
    @Override
    public final void writeInt64(long value) throws IOException {
        // Zero and negative values produce no output at all, not even a writeZero mark.
        if (value > 0) {
            writeVarInt64(value);
        }
    }

    /**
     * 输出指定的字节串值。
     *
     * @param value 字节串值。
     * @throws IOException
     */
    @Override
    public final void writeByteString(Utf8Bytes value) throws IOException {
        byte[] bytes = value.getBytes();
        int bytesOffset = 0;
        int bytesLength = value.getSize();

        // The prefix is the byte count from getSize, not the char count; it goes through
        // writeVarInt32, so in the stream writer a 3-byte value gets prefix 6 after ZigZag.
        if (bytesLength == 0) {
            writeZero();
        } else {
            writeVarInt32(bytesLength);
            writeRawBytes(bytes, bytesOffset, bytesLength);
        }
    }

    /**
     * 输出指定的字符串。
     *
     * @param value 字符串。
     * @throws IOException
     */
    @Override
    public final void writeString(String value) throws IOException {
        // The empty test counts chars, but the prefix counts UTF-8 bytes: "é" is one char and two
        // bytes, so its prefix is 2.
        if (value.length() == 0) {
            writeZero();
        } else {
            // The charset-name overload throws UnsupportedEncodingException, which is an
            // IOException and so is covered by the throws clause.
            byte[] bytes = value.getBytes("UTF-8");
            int bytesOffset = 0;
            int bytesLength = bytes.length;

            writeVarInt32(bytesLength);
            writeRawBytes(bytes, bytesOffset, bytesLength);
        }
    }

    /**
     * 输出一个空值。
     *
     * @throws IOException
     */
    @Override
    public final void writeEmpty() throws IOException {
        writeZero();
    }

    /**
     * 输出一个空的字节串或者表示。
     *
     * @throws IOException
     */
    protected abstract void writeZero() throws IOException;
}
