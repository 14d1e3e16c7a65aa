package unnamed;

/** Asks the transfer screen to show the tab of the given index. */
public class ChangeTabIndexNotify {
    private int index;

    public ChangeTabIndexNotify(int index) {
        this.index = index;
    }
}
