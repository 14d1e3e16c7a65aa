/*
 * Turns drags on the scrollbar into list scrolling: the touch y is clamped to the scrollbar's
 * span, the date label follows it, and the list jumps to the matching adapter position.
 */
package unnamed;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.cloudphotos.myself.DateScroller;

public class DateScrollTouchListener implements View.OnTouchListener {

    final DateScroller scroller;

    public DateScrollTouchListener(DateScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int y;
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press is taken only if dragging was already set; returning false lets the
                // event pass on.
                if (!DateScroller.isDragging(scroller)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Up, cancel and other actions end dragging, yet the code below still scrolls once
                // to the final spot.
                DateScroller.setDragging(scroller, false);
                break;
        }
        y = (int) event.getY();
        // Clamps y into [top, bottom]: with top 40 and bottom 340, a y of 500 gives 340 and an
        // offset of 300.
        int offsetInRange = Math.min(Math.max(DateScroller.getScrollbarTop(scroller), y), DateScroller.getScrollbarBottom(scroller));
        int offsetInScrollbar = offsetInRange - DateScroller.getScrollbarTop(scroller);
        if (action != MotionEvent.ACTION_DOWN) {
            DateScroller.getScrollbarText(scroller).setY(offsetInScrollbar);
        }
        // map the touch offset onto an adapter position
        int position = offsetInScrollbar * (DateScroller.getRecyclerView(scroller).getAdapter().getItemCount() - 1) / DateScroller.getScrollbarTravel(scroller);
        DateScroller.getRecyclerView(scroller).scrollToPosition(position);
        return true;
    }
}
