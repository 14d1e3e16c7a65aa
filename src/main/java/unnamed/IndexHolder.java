/*
 * Wraps a single int index fixed at construction, readable through getIndex.
 */
package unnamed;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
