package unnamed;

/**
 * An adapter whose rows hold a SwipeLayout.
 */
public interface ItemSwipeable {
    /** The id of the row's SwipeLayout. */
    int getSwipeLayoutId(int position);
}
