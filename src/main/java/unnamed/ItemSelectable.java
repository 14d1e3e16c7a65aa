/*
 * Lets row views ask which row is open and close it.
 */
package unnamed;

/**
 * An adapter with one selected (swiped open) row.
 */
public interface ItemSelectable {
    /** Closes the row at this position. */
    void updateSelection(int position);

    /**
     * True for the row that is swiped open right now.
     */
    boolean isSelected(int position);
}
