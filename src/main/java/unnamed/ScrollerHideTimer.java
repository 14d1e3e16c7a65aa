/*
 * Countdown that fades out the scrollbar's date label when it finishes; its ticks do nothing.
 */
package unnamed;

import android.os.CountDownTimer;
import android.support.v4.view.ViewCompat;

import com.renvozo.cloudphotos.myself.DateScroller;

public class ScrollerHideTimer extends CountDownTimer {

    final DateScroller scroller;

    public ScrollerHideTimer(DateScroller scroller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.scroller = scroller;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // Stores a fade of the label to alpha 0 over 2000 ms on the scroller, then starts it.
        DateScroller.setFadeAnimator(scroller, ViewCompat.animate(DateScroller.getScrollbarText(scroller))
                .alpha(0)
                .setDuration(2000));
        DateScroller.getFadeAnimator(scroller).start();
    }
}
