/*
 * Ends the launcher guide when the user keeps dragging forward on the last page. Consecutive move
 * events that cannot scroll further right are counted, and past the threshold the hosting splash
 * activity finishes the guide. Every event still goes on to ViewPager, so paging works as usual.
 */
package com.renvozo.cloudphotos.launcher.guide;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvozo.cloudphotos.launcher.CloudphotosSplashActivity;

public class ForwardViewPager extends ViewPager {
    /**
     * The exit fires on the 21st consecutive qualifying move event, because the check is strictly
     * greater than 20.
     */
    private static final int SWIPE_THRESHOLD = 20;
    private int swipeCount = 0;

    public ForwardViewPager(Context context) {
        super(context);
    }

    public ForwardViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void goToMain() {
        // The context must be a CloudphotosSplashActivity, or this cast throws ClassCastException.
        CloudphotosSplashActivity splashActivity = (CloudphotosSplashActivity) getContext();
        if (splashActivity != null) splashActivity.finishGuide();
    }

    // Dragging on past the last page long enough leaves the guide.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 2 is MotionEvent.ACTION_MOVE. Down, up and moves that can still scroll forward
        // all reset the count, so only an unbroken drag at the end counts.
        if (MotionEventCompat.getActionMasked(event) == 2 && !canScrollHorizontally(1)) {
            swipeCount++;
            if (swipeCount > SWIPE_THRESHOLD) goToMain();
        } else {
            swipeCount = 0;
        }
        return super.onTouchEvent(event);
    }
}
