/*
 * Serializes values onto a caller-supplied OutputStream using the encodings the
 * AbstractProtoWriter primitives ask for. Integers are ZigZag-mapped and then split into 7-bit
 * groups, least significant first, with the top bit of each byte marking that more bytes follow.
 * Short varints are written byte by byte, while longer ones are assembled in a per-instance
 * 12-byte scratch buffer and written in one call, so one instance must not be shared by concurrent
 * writers. Doubles go out as eight little-endian bytes, and flush passes straight to the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamProtoWriter extends AbstractProtoWriter {
    /**
     * 输出流对象。
     */
    private OutputStream out;

    /**
     * 创建ProtoWriter对象。
     *
     * @param out 输出流对象。
     */
    OutputStreamProtoWriter(OutputStream out) {
        // Rejecting null here lets every later write use out without a check.
        if (out == null) {
            throw new NullPointerException("OutputStream cannot be null!");
        }
        this.out = out;
    }

    /**
     * 用于变长编码输出的缓冲区长度。
     */
    private static final int RAW_STREAM_BYTES_LENGTH = 12;

    /**
     * 输出流扩展输出缓冲区。
     */
    private final byte[] buffer = new byte[RAW_STREAM_BYTES_LENGTH];

    /**
     * 输出指定长度字节。
     *
     * @param value  要输出的字节数组。
     * @param offset 从字节数组开始输出的位置偏移量，从0起始。
     * @param length 要输出的字节数量。
     */
    @Override
    public final void writeRawBytes(byte[] value, int offset, int length) throws IOException {
        // Bytes go out exactly as given, with no prefix; AbstractProtoWriter writes the length
        // before calling this.
        out.write(value, offset, length);
    }

    /**
     * 输出经ZigZag编码的变长4字节整形值。编码后小于16384的值写作1到2个字节。
     *
     * @param value 4字节整数。
     */
    @Override
    public final void writeVarInt32(int value) throws IOException {
        // ZigZag 编码：-1替换为1，1替换为2，-2替换为3，以此类推，
        // 使负整数也能作为较短的变长整形值编码输出。
        int encoded = (value << 1) ^ (value >> 31);

        // 逐个字节对整数进行编码，每个字节对低7位进行编码，最高位（第7位）是继续位，
        // 它说明是否还有更多的字节，如果还有，则为1，否则为0。
        if ((encoded & ~0x7f) == 0) {
            // Encoded values 0..127 fit in one byte with the continuation bit clear.
            out.write(encoded);
        } else if ((encoded & ~0x3fff) == 0) {
            // For 128..16383, out.write keeps only the low 8 bits, so encoded|0x80 yields the low
            // 7 bits plus the continuation bit. For example, value 100 becomes encoded 200 and is
            // written as 0xC8 0x01.
            out.write(encoded | 0x80);
            out.write(encoded >>> 7);
        } else {
            // 此处将循环手动展开。
            int i = 0;
            // At this point encoded is at least 16384 or negative as an int, so the first test
            // always passes. Four steps plus the final byte give at most five bytes, which covers
            // 32 bits (5 × 7 = 35); Integer.MIN_VALUE encodes to -1 and takes all five.
            int v = encoded;
            if ((v & ~0x7f) != 0) {
                buffer[i++] = (byte) (v | 0x80);
                v >>>= 7;
                // After the unsigned shift v is non-negative, so the signed > 127 test is correct.
                if (v > 127) {
                    buffer[i++] = (byte) (v | 0x80);
                    v >>>= 7;
                    if (v > 127) {
                        buffer[i++] = (byte) (v | 0x80);
                        v >>>= 7;
                        if (v > 127) {
                            buffer[i++] = (byte) (v | 0x80);
                            v >>>= 7;
                        }
                    }
                }
            }
            // The final byte has its top bit clear, which ends the varint.
            buffer[i++] = (byte) v;
            out.write(buffer, 0, i);
        }
    }

    /**
     * 输出经ZigZag编码的变长8字节整形值。
     *
     * @param value 8字节长整形数值。
     */
    @Override
    public final void writeVarInt64(long value) throws IOException {
        // 编码ZigZag符号
        long encoded = (value << 1) ^ (value >> 63);

        // 逐个字节对整数进行编码，每个字节对低7位进行编码，最高位（第7位）是继续位，
        // 它说明是否还有更多的字节，如果还有，则为1，否则为0。
        if ((encoded & (~0x7FFFFFFFL)) == 0) {
            // When encoded fits in 31 bits it is non-negative as an int, so this shorter int loop
            // produces the same bytes as the long path.
            int v = (int) encoded;
            while ((v & ~0x7f) != 0) {
                out.write((v & 0x7f) | 0x80);
                v >>>= 7;
            }
            out.write(v);
        } else {
            // 此处将循环手动展开。
            int i = 0;
            long l = encoded;
            // Nine continuation steps plus the final byte cover 64 bits (9 × 7 = 63, plus one), at
            // most ten bytes, which fit in the 12-byte buffer. Long.MIN_VALUE encodes to -1 and
            // uses all ten.
            if ((l & ~0x7fL) != 0) {
                buffer[i++] = (byte) (l | 0x80L);
                l >>>= 7;
                if (l > 127L) {
                    buffer[i++] = (byte) (l | 0x80L);
                    l >>>= 7;
                    if (l > 127L) {
                        buffer[i++] = (byte) (l | 0x80L);
                        l >>>= 7;
                        if (l > 127L) {
                            buffer[i++] = (byte) (l | 0x80L);
                            l >>>= 7;
                            if (l > 127L) {
                                buffer[i++] = (byte) (l | 0x80L);
                                l >>>= 7;
                                if (l > 127L) {
                                    buffer[i++] = (byte) (l | 0x80L);
                                    l >>>= 7;
                                    if (l > 127L) {
                                        buffer[i++] = (byte) (l | 0x80L);
                                        l >>>= 7;
                                        if (l > 127L) {
                                            buffer[i++] = (byte) (l | 0x80L);
                                            l >>>= 7;
                                            if (l > 127L) {
                                                buffer[i++] = (byte) (l | 0x80L);
                                                l >>>= 7;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            buffer[i++] = (byte) l;
            out.write(buffer, 0, i);
        }
    }

    /**
     * 输出指定的8字节浮点数值。
     *
     * @param value 浮点数值。
     * @throws IOException
     */
    @Override
    public final void writeDouble(double value) throws IOException {
        byte[] bytes = new byte[8];
        // Raw bits keep NaN payloads unchanged. The low word goes out first, each word
        // little-endian, so 1.0 (0x3FF0000000000000) is written as 00 00 00 00 00 00 F0 3F.
        long v = Double.doubleToRawLongBits(value);
        int low = (int) v;
        int high = (int) (v >>> 32);

        bytes[0] = (byte) ((low) & 0xff);
        bytes[1] = (byte) ((low >>> 8) & 0xff);
        bytes[2] = (byte) ((low >>> 16) & 0xff);
        bytes[3] = (byte) ((low >>> 24) & 0xff);
        bytes[4] = (byte) ((high) & 0xff);
        bytes[5] = (byte) ((high >>> 8) & 0xff);
        bytes[6] = (byte) ((high >>> 16) & 0xff);
        bytes[7] = (byte) ((high >>> 24) & 0xff);

        out.write(bytes, 0, 8);
    }

    /**
     * 输出一个空的字节串或者表示。
     *
     * @throws IOException
     */
    @Override
    protected final void writeZero() throws IOException {
        // The null or empty mark is a single 0 byte, identical to writeVarInt32(0).
        out.write(0);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }
}
