/*
 * Scrolls a horizontal list so that a chosen item and one neighbour are in view, and returns true
 * when a smooth scroll was started.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scrolling Helper For RecyclerView in Horizontal Direction
 */
public class RecyclerViewScrollHelper {

    /**
     * The layout manager must be a LinearLayoutManager or the cast throws. The checks run in order
     * and the first match wins: last item in the list, then first and last partly visible, then
     * first and last fully visible. Example: with items 3 to 7 partly visible, position 7 scrolls
     * to 8 and position 3 scrolls to 2. A position fully inside the visible range causes no
     * scroll.
     */
    public static boolean ensureItemVisible(RecyclerView recycler, int position) {
        if (recycler != null) {
            if (recycler.getLayoutManager() != null) {
                LinearLayoutManager lm = (LinearLayoutManager) recycler.getLayoutManager();
                final int firstComplete = lm.findFirstCompletelyVisibleItemPosition();
                final int lastComplete = lm.findLastCompletelyVisibleItemPosition();
                final int first = lm.findFirstVisibleItemPosition();
                final int last = lm.findLastVisibleItemPosition();
                // The last item has no next neighbour, so the list scrolls to the item itself.
                if (position == recycler.getAdapter().getItemCount() - 1) {
                    recycler.smoothScrollToPosition(position);
                    return true;
                }
                if (first == position) {
                    if (position > 0) {
                        recycler.smoothScrollToPosition(position - 1);
                        return true;
                    } else {
                        // Position 0 has no earlier neighbour, so the list jumps to the start
                        // without animation and returns false.
                        recycler.scrollToPosition(0);
                        return false;
                    }
                }
                if (last == position) {
                    recycler.smoothScrollToPosition(position + 1);
                    return true;
                }
                if (firstComplete == position) {
                    if (position > 0) {
                        recycler.smoothScrollToPosition(position - 1);
                        return true;
                    } else {
                        recycler.scrollToPosition(0);
                        return false;
                    }
                }
                if (lastComplete == position) {
                    recycler.smoothScrollToPosition(position + 1);
                    return true;
                }
            }
        }
        return false;
    }
}
