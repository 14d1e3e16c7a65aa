/*
 * Factory that creates a new OutputStreamProtoWriter for the given stream and ignores the second
 * argument. It also exposes one shared instance.
 */
package unnamed;

import java.io.OutputStream;

public final class ProtoWriters {
    private static final ProtoWriters INSTANCE = new ProtoWriters();

    public ProtoWriters() {
    }

    /**
     * 创建新的ProtoWriter对象。
     *
     * @param stream 输出流对象。
     * @param writer 未使用。
     * @return ProtoWriter派生类的新创建对象。
     */
    public static AbstractProtoWriter newWriter(OutputStream stream, AbstractProtoWriter writer) {
        return new OutputStreamProtoWriter(stream);
    }

    public static ProtoWriters getInstance() {
        return INSTANCE;
    }
}
