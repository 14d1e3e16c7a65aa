/*
 * Forwards every write to the wrapped stream and counts the bytes. After each write it calls
 * onProgress with bytesWritten / total × 100, truncated to int, so 250 of 1000 bytes gives 25.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {
    final ProgressOutputBody body;
    private long bytesWritten = 0;
    private float total;

    public ProgressOutputStream(ProgressOutputBody body, OutputStream out, float total) {
        super(out);
        this.body = body;
        this.total = total;
    }

    public void write(int b) throws IOException {
        this.out.write(b);
        ++this.bytesWritten;
        // With total 0 the float division gives Infinity, and the int cast turns that into
        // Integer.MAX_VALUE.
        this.body.onProgress((int) ((float) this.bytesWritten / this.total * 100.0F));
    }

    public void write(byte[] b, int off, int len) throws IOException {
        this.out.write(b, off, len);
        this.bytesWritten += (long) len;
        this.body.onProgress((int) ((float) this.bytesWritten / this.total * 100.0F));
    }
}
