package unnamed;

import java.io.Flushable;
import java.io.IOException;

/**
 * Base writer. Only writeText and writeString have bodies here; everything else is left to
 * subclasses.
 */
public abstract class ProtoWriter implements Flushable {
    /**
     * 输出一个空值标记。
     */
    public abstract void writeNull() throws IOException;

    /**
     * 输出指定的8字节浮点数值。
     *
     * @param value 浮点数值。
     * @throws IOException
     */
    public abstract void writeDouble(double value) throws IOException;

    /**
     * 输出指定的变长4字节整形值。
     *
     * @param value 4字节整形值。
     * @throws IOException
     */
    public abstract void writeInt32(int value) throws IOException;

    /**
     * 输出指定的变长8字节整形值。
     *
     * @param value 8字节整形值。
     * @throws IOException
     */
    public abstract void writeInt64(long value) throws IOException;

    /**
     * 输出指定的字节串值（带长度前缀）。
     *
     * @param value 字节串值。
     * @throws IOException
     */
    public abstract void writeByteString(Utf8Bytes value) throws IOException;

    /**
     * 输出指定的文本值（带长度前缀）。
     *
     * @param value 文本值。
     * @throws IOException
     */
    public final void writeText(CharSequence value) throws IOException {
        // Utf8Bytes already holds encoded bytes, so it is written without encoding again. Any
        // other value goes through toString, so a null value throws NullPointerException.
        if (value instanceof Utf8Bytes) {
            writeByteString((Utf8Bytes) value);
        } else {
            writeString(value.toString());
        }
    }

    /**
     * 输出指定的字符串。（带长度前缀）
     *
     * @param value 字符串。
     * @throws IOException
     */
    public void writeString(String value) throws IOException {
        // Default path encodes through Utf8Bytes. AbstractProtoWriter overrides this with a direct
        // UTF-8 encode.
        writeByteString(new Utf8Bytes(value));
    }

    /**
     * 输出作为字节串的原始字节数据。
     *
     * @param value  要输出的字节数据。
     * @param offset 指定输出的字节在字节数组中偏移位置，从0计起。
     * @param length 指定输出的字节的长度。
     * @throws IOException
     */
    public abstract void writeRawBytes(byte[] value, int offset, int length) throws IOException;

    /**
     * 输出一个空值。
     *
     * @throws IOException
     */
    public abstract void writeEmpty() throws IOException;

    /**
     * 输出一个变长编码的4字节整数。
     *
     * @param value 要输出的整数。
     * @throws IOException
     */
    public abstract void writeVarInt32(int value) throws IOException;

    /**
     * 输出一个变长编码的8字节整数。
     *
     * @param value 要输出的长整数。
     * @throws IOException
     */
    public abstract void writeVarInt64(long value) throws IOException;
}
