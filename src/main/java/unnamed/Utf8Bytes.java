/*
 * CharSequence that keeps the UTF-8 bytes of a string alongside the string itself, so
 * ProtoWriter.writeText can write the bytes without encoding them again. Encoding goes through a
 * coder chosen once when the class loads: the charset-name variant when java.version starts with
 * "1.6.", the Charset variant otherwise. Equality and hashing use the bytes, while the
 * CharSequence methods work on the decoded string.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * String的数据包装器。
 */
public final class Utf8Bytes implements CharSequence, Comparable {
    /**
     * 空的字节数组。
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Utf8字符集。
     */
    static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 针对Jvm版本的字符串编解码器。
     */
    private static final AbstractCharsetCoder CODER = System.getProperty("java.version").startsWith("1.6.")
            ? new LegacyCharsetCoder()
            : new CharsetCoder();

    /**
     * 数据存储容器。
     */
    private byte[] bytes = EMPTY_BYTES;
    /**
     * 字节数组的尺寸。
     */
    private int size;
    /**
     * 缓存的字符串值。
     */
    private String cachedString;

    /**
     * 创建Utf8字节数据包装器。
     *
     * @param value 字符串值。
     */
    public Utf8Bytes(String value) {
        // value must not be null; the string is cached here, so toString never needs to decode for
        // instances built by this constructor.
        bytes = CODER.encode(value);
        size = bytes.length;
        cachedString = value;
    }

    /**
     * 获取字节数组。
     *
     * @return 字节数组。
     */
    public final byte[] getBytes() {
        return bytes;
    }

    /**
     * 获取字节数组的长度。
     *
     * @return 字节数组的长度。
     */
    public final int getSize() {
        return size;
    }

    @Override
    public final char charAt(int index) {
        // charAt, length and subSequence index chars of the decoded string, not bytes: for "é",
        // length is 1 while getSize is 2.
        return toString().charAt(index);
    }

    @Override
    public final int compareTo(Object o) {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Utf8Bytes) {
            Utf8Bytes other = (Utf8Bytes) o;
            // Instances of different byte sizes are never equal; same-sized ones are compared byte
            // by byte.
            if (size == other.size) {
                byte[] otherBytes = other.bytes;
                for (int i = 0; i < size; i++) {
                    if (bytes[i] != otherBytes[i]) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 0;
        for (int i = 0; i < size; i++) {
            // Same multiplier-31 scheme as String.hashCode but applied to signed bytes, so the
            // result matches the string's own hash only for ASCII text.
            h = 31 * h + bytes[i];
        }
        return h;
    }

    @Override
    public final int length() {
        return toString().length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return toString().subSequence(start, end);
    }

    @Override
    public final String toString() {
        // An empty instance returns "" without using the cache; otherwise the first call decodes
        // size bytes and keeps the result.
        if (size == 0) {
            return "";
        } else {
            if (cachedString == null) {
                cachedString = CODER.decode(bytes, size);
            }
            return cachedString;
        }
    }
}
