/*
 * Steps a WheelView's scroller animation. Each message advances the scroller, scrolls the wheel by
 * the change from the stored offset, and sends the same message again until the scroller finishes.
 * When it finishes, message what 0 calls finishScrolling and any other value calls
 * onScrollFinished.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.renvozo.cloudphotos.app.account.widget.wheel.WheelView;

/**
 * 滚轮Handler
 * Scrolling handler
 */
public class WheelScrollHandler extends Handler {
    final WheelView wheelView;

    public WheelScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        // 刷新滚动位置
        WheelView.getScroller(wheelView).computeScrollOffset();
        int currY = WheelView.getScroller(wheelView).getCurrY();
        // With a stored offset of 100 and currY 120, delta is -20, and the wheel scrolls by -20.
        int delta = WheelView.getScrollOffset(wheelView) - currY;
        WheelView.setScrollOffset(wheelView, currY);
        if (delta != 0) {
            WheelView.scrollBy(wheelView, delta);
        }

        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(currY - WheelView.getScroller(wheelView).getFinalY()) < 1) {
            // Both values are ints, so an absolute difference below 1 means currY already equals
            // the final Y.
            currY = WheelView.getScroller(wheelView).getFinalY();
            WheelView.getScroller(wheelView).forceFinished(true);
        }

        if (!WheelView.getScroller(wheelView).isFinished()) {
            // The same what is sent back, so the step repeats at once until the scroller finishes.
            WheelView.getScrollHandler(wheelView).sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            // what 0 finishes through finishScrolling, and every other what goes to
            // onScrollFinished.
            WheelView.finishScrolling(wheelView);
        } else {
            wheelView.onScrollFinished();
        }
    }
}
