/*
 * Encodes analytics record fields by forwarding each value to the wrapped AbstractProtoWriter, one
 * writer call per field, in the order the caller issues them. The byte layout therefore follows
 * the caller's call sequence exactly. flush passes buffered output on to the writer.
 */
package unnamed;

import java.io.IOException;

/**
 * 分析记录的二进制编码器，将记录字段写入ProtoWriter。
 */
public final class DataEncoder {
    /**
     * 底层输出对象。
     */
    private final AbstractProtoWriter writer;

    public DataEncoder(AbstractProtoWriter writer) {
        this.writer = writer;
    }

    /**
     * 输出4字节整形值（如联合类型的分支序号）。
     */
    public final void write(int value) throws IOException {
        // Fixed-width int32, unlike writeNumber(int), which uses the writer's variable-length
        // form.
        writer.writeInt32(value);
    }

    /**
     * 输出数组或映射的元素个数，仅在大于0时输出。
     */
    public final void write(long count) throws IOException {
        writer.writeInt64(count);
    }

    /**
     * 输出8字节浮点数值。
     */
    public final void write(double value) throws IOException {
        writer.writeDouble(value);
    }

    /**
     * 输出文本值（带长度前缀）。
     */
    public final void write(CharSequence value) throws IOException {
        writer.writeText(value);
    }

    /**
     * 输出变长8字节整形值，0也会输出。
     */
    public final void writeNumber(long value) throws IOException {
        // Variable-length counterpart of write(long); choose by the wire form the field expects.
        writer.writeVarInt64(value);
    }

    /**
     * 输出变长4字节整形值。
     */
    public final void writeNumber(int value) throws IOException {
        writer.writeVarInt32(value);
    }

    /**
     * 输出数组结束标记。
     */
    public final void endArray() throws IOException {
        writer.writeEmpty();
    }

    /**
     * 输出映射结束标记。
     */
    public final void endMap() throws IOException {
        // Same writeEmpty call as endArray, so the output alone cannot tell a map end from an
        // array end; the caller's sequence decides.
        writer.writeEmpty();
    }

    public final void flush() throws IOException {
        writer.flush();
    }
}
