/*
 * Wraps the stream passed to writeTo so that writes report percentage progress against the byte
 * total accumulated through addBytes.
 */
package unnamed;

import java.io.OutputStream;

public abstract class ProgressOutputBody extends OutputBody {
    private float totalLength = 0;

    public ProgressOutputBody() {
    }

    public abstract void onProgress(int i);

    public void addBytes(long bytes) {
        totalLength = totalLength + bytes;
    }

    public void writeTo(OutputStream stream) {
        super.writeTo(new ProgressOutputStream(this, stream, totalLength));
    }
}
