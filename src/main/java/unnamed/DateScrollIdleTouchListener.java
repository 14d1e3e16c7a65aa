package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.cloudphotos.myself.DateScroller;

/**
 * Placeholder touch listener; returning false never consumes an event, so touches pass through
 * untouched.
 */
public class DateScrollIdleTouchListener implements View.OnTouchListener {

    final DateScroller scroller;

    public DateScrollIdleTouchListener(DateScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
