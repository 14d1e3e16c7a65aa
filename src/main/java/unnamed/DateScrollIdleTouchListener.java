package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.cloudphotos.myself.DateScroller;

/**
 * Touch listener of the scrollbar thumb: a press on it starts a drag, and returning false lets the
 * press go on to the scroller's own listener, which then takes the drag.
 */
public class DateScrollIdleTouchListener implements View.OnTouchListener {

    final DateScroller scroller;

    public DateScrollIdleTouchListener(DateScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) DateScroller.setDragging(scroller, true);
        return false;
    }
}
