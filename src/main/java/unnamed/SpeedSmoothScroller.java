/*
 * Only the time for a given distance changes. LinearSmoothScroller derives its deceleration time
 * from calculateTimeForScrolling, so that time scales with the chosen speed too.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

/**
 * LinearSmoothScroller that moves at the given speed, in milliseconds per inch. A speed of 0 or
 * less keeps the default speed.
 */
public class SpeedSmoothScroller extends LinearSmoothScroller {
    private final float millisecondsPerInch;
    private final DisplayMetrics displayMetrics;

    public SpeedSmoothScroller(Context context, float millisecondsPerInch) {
        super(context);
        this.millisecondsPerInch = millisecondsPerInch;
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    // The speed is applied here rather than in calculateSpeedPerPixel, which the super
    // constructor calls before the field above is set.
    @Override
    protected int calculateTimeForScrolling(int dx) {
        if (millisecondsPerInch <= 0) {
            return super.calculateTimeForScrolling(dx);
        }
        // Pixels become inches through densityDpi. For example, dx = -300 at 480 dpi and 25 ms per
        // inch gives 300 * 25 / 480 = 15.625, which rounds up to 16 ms; dx = 0 gives 0.
        return (int) Math.ceil(Math.abs(dx) * millisecondsPerInch / displayMetrics.densityDpi);
    }
}
