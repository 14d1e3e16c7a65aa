/*
 * Keeps the date scrollbar in step with list scrolling: each scroll event moves the scrollbar to
 * match the list and shows it.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvozo.cloudphotos.myself.DateScroller;

public class DateScrollListener extends RecyclerView.OnScrollListener {

    final DateScroller scroller;

    public DateScrollListener(DateScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The layout manager is cached on the scroller at the first scroll, so the list must use a
        // LinearLayoutManager for this cast to succeed.
        if (DateScroller.getLayoutManager(scroller) == null) {
            DateScroller.setLayoutManager(scroller, (LinearLayoutManager) recyclerView.getLayoutManager());
        }
        DateScroller.updateScrollbarPositionStatic(scroller);
        DateScroller.showScrollbarStatic(scroller);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //没用到，不做任何事情
    }
}
