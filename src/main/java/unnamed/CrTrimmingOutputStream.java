/*
 * A ByteArrayOutputStream whose toString decodes the buffered bytes with the charset held by its
 * EncodingHolder, leaving out a single final carriage return.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/** Converts the buffered bytes into a string, dropping a trailing CR. */
class CrTrimmingOutputStream extends ByteArrayOutputStream {
    CrTrimmingOutputStream(EncodingHolder encoding, int sizeHint) {
        super(sizeHint);
        this.encoding = encoding;
    }
    @Override public String toString() {
        int byteAllocation = count;
        // Drops at most one CR. For example, bytes "ab\r" (count 3) decode as "ab", while "ab\r\r"
        // decodes as "ab\r".
        if (byteAllocation > 0 && buf[byteAllocation - 1] == '\r') {
            --byteAllocation;
        }
        try {
            return new String(buf, 0, byteAllocation, encoding.charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
    final EncodingHolder encoding;
}
