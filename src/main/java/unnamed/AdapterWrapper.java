/*
 * Tracks the single open row through a listener stored on each row's SwipeLayout. initItemView
 * attaches the listener. updateItemView points a recycled row's listener at its new position and
 * shows the row open or closed, and the listener's onOpen and onClose update the shared position
 * and open layout. The adapter should call initItemView for new rows and updateItemView for reused
 * ones.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

/**
 * Keeps at most one row of a list adapter swiped open: opening a row closes the one open before.
 * The adapter must implement ItemSwipeable.
 */
public class AdapterWrapper {
    /** The open row, or -1 for none. */
    protected int position = -1;
    protected final BaseAdapter adapter;
    private SwipeLayout openLayout;

    public AdapterWrapper(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** Sets up a newly inflated row. */
    public void initItemView(View view, int position) {
        // The cast fails with ClassCastException if the adapter does not implement ItemSwipeable.
        int swipeId = ((ItemSwipeable) adapter).getSwipeLayoutId(position);
        SwipeLayout layout = (SwipeLayout) view.findViewById(swipeId);
        // Rows without a swipe layout are left alone and never tracked.
        if (layout == null) {
            return;
        }
        RowListener listener = new RowListener(position);
        layout.addSwipeListener(listener);
        // The listener is stored as a tag keyed by the layout id, so updateItemView can find it
        // again on a recycled view.
        layout.setTag(swipeId, listener);
    }

    /** Rebinds a recycled row to its new position and shows it open or closed to match. */
    public void updateItemView(View view, int position) {
        int swipeId = ((ItemSwipeable) adapter).getSwipeLayoutId(position);
        SwipeLayout layout = (SwipeLayout) view.findViewById(swipeId);
        if (layout == null) {
            return;
        }
        RowListener listener = (RowListener) layout.getTag(swipeId);
        if (listener == null) {
            // A view that was never set up gets its listener now, so calling only updateItemView
            // also works.
            initItemView(view, position);
            return;
        }
        // Retargets the recycled row's listener, so a later open records the row's new position
        // and not the old one.
        listener.position = position;
        // Opens or closes with no animation, so rows scrolling into view don't visibly slide.
        if (this.position == position) {
            openLayout = layout;
            layout.open(false, false);
        } else {
            // The reused view was the open row for an earlier position; forgetting it keeps a
            // later onOpen from closing a row that is now shown elsewhere.
            if (openLayout == layout) {
                openLayout = null;
            }
            layout.close(false, false);
        }
    }

    public boolean isSelected(int position) {
        return this.position == position;
    }

    /** Closes the row at this position. */
    public void updateSelection(int position) {
        // Only the open position is closed; any other position leaves the state unchanged.
        if (this.position == position) {
            if (openLayout != null) {
                openLayout.close();
            }
            // The state is reset here directly and not left to onClose, so the state clears even
            // when no open layout is held.
            openLayout = null;
            this.position = -1;
        }
    }

    private class RowListener extends SimpleSwipeListener {
        int position;

        RowListener(int position) {
            this.position = position;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // Closing the previous row here keeps at most one row open.
            if (openLayout != null && openLayout != layout) {
                openLayout.close();
            }
            openLayout = layout;
            AdapterWrapper.this.position = position;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // Only the tracked layout resets the state, so a late close of another row does not
            // wipe the current selection.
            if (openLayout == layout) {
                openLayout = null;
                AdapterWrapper.this.position = -1;
            }
        }
    }
}
