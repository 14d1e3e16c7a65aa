/*
 * Drives a WheelView from touch gestures through its static accessors. A touch down stops any
 * running scroll, a drag moves the wheel by the finger's vertical distance, and a fling starts the
 * scroller from the current item's offset.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.cloudphotos.app.account.widget.wheel.WheelView;

/**
 * 滚轮手势监听器
 * Gesture listener
 */
public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    public WheelGestureListener(WheelView wheelView) {
    	this.wheelView = wheelView;
    }
    
	@Override
	public boolean onDown(MotionEvent e) {
        // When scrolling is disabled, nothing is stopped and false is returned.
        boolean enabled = WheelView.isScrollEnabled(wheelView);
        if (enabled) {
            WheelView.getScroller(wheelView).forceFinished(true);
            // Running scroll animation is halted so the new touch takes over.
            WheelView.cancelScrollHandler(wheelView);
        }
        return enabled;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        WheelView.notifyScrollStart(wheelView);
        // distanceY is the previous y minus the new y, so a 10 px drag downward gives -10 and
        // scrolls the wheel by +10.
        WheelView.scrollBy(wheelView, (int)-distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The scroll offset is rebuilt from the item position. Item 3 with height 40 and item
        // offset 5 gives 3*40+5 = 125.
        WheelView.setScrollOffset(wheelView, WheelView.getCurrentItem(wheelView) * WheelView.getItemHeight(wheelView) + WheelView
                .getItemOffset(wheelView));
        // A cyclic wheel flings within ±Integer.MAX_VALUE. Otherwise the range is 0 up to count
        // times height, which is 400 for 10 items of 40 px.
        int maxY = this.wheelView.isCyclic ? 0x7FFFFFFF : WheelView.getAdapter(wheelView).getItemsCount() * WheelView.getItemHeight(wheelView);
        int minY = this.wheelView.isCyclic ? -maxY : 0;
        // The velocity is negated to match scroll direction and halved to shorten the fling.
        WheelView.getScroller(wheelView).fling(0, WheelView.getScrollOffset(wheelView), 0, (int)-velocityY / 2, 0, 0, minY, maxY);
        WheelView.setScrollState(wheelView, 0);
        return true;
    }
}
