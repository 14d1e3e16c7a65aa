/*
 * Holds a selected flag, false by default or set through the constructor.
 */
package unnamed;

public class SelectionFlag {
    private boolean selected = false;

    public SelectionFlag() {

    }

    public SelectionFlag(boolean flag) {
        this.selected = flag;
    }
}
