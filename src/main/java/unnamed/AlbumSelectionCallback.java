package unnamed;

/**
 * Told by GridDragSelectListener that a drag selected or unselected a range of positions.
 */
public interface AlbumSelectionCallback {
    /**
     * @param start    first position of the range
     * @param end      last position of the range, included
     * @param selected whether the range is now selected
     */
    void setRangeSelected(int start, int end, boolean selected);
}
