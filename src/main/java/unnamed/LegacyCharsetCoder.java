/*
 * UTF-8 coder using the charset-name overloads, which Utf8Bytes selects on 1.6 JVMs. The checked
 * UnsupportedEncodingException is rethrown wrapped in RuntimeException, although UTF-8 is a
 * charset every JVM must support.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

final class LegacyCharsetCoder extends AbstractCharsetCoder {
    @Override
    public final String decode(byte[] buffer, int length) {
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final byte[] encode(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
