/*
 * Scroll-state listener that calls the fragment's loadMore; scrolling that is still moving, or
 * that stops away from the top, never triggers it.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

class TopReachedScrollListener extends RecyclerView.OnScrollListener {
    final BaseHomeFragment fragment;

    TopReachedScrollListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    // Once scrolling stops at the top of the list.
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. canScrollVertically with -1 checks upward, so
        // false means there is no room left above.
        if (newState == 0 && !ViewCompat.canScrollVertically(recyclerView, -1)) {
            this.fragment.loadMore();
        }

    }
}
