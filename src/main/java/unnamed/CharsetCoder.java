/*
 * UTF-8 coder using the Charset overloads, which throw no checked exception; Utf8Bytes chooses it
 * on JVMs other than 1.6.
 */
package unnamed;

final class CharsetCoder extends AbstractCharsetCoder {
    @Override
    public final String decode(byte[] buffer, int length) {
        return new String(buffer, 0, length, Utf8Bytes.UTF8);
    }

    @Override
    public final byte[] encode(String value) {
        return value.getBytes(Utf8Bytes.UTF8);
    }
}
