/*
 * Pairs a position set at construction with a long size that starts at zero and changes only
 * through setSize.
 */
package unnamed;

public class SizedItem {
    private int position;
    private long size = 0L;

    public SizedItem(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return this.size;
    }
}
